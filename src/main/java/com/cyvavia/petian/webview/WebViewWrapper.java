/*
 * Drives one GWebView for its host Activity. The constructor installs a WebViewClient that routes
 * each link through handleUrl and reports page ends to an optional listener, plus a
 * WebChromeClient that opens a system file chooser. handleUrl runs hybrid commands for location or
 * scanning, lets http and https load in the view, and hands other schemes to apps. Results reach
 * the page as javascript: URLs. The host must forward onActivityResult here and handle permission
 * results itself.
 */
package com.cyvavia.petian.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cyvavia.petian.common.Constants;
import com.cyvavia.petian.common.WebConstants;

import java.net.URISyntaxException;

/**
 * 웹뷰 조작과 페이지의 명령(native://action?cmd=...), 파일 선택, 다른 앱 링크를 처리한다.
 */
public class WebViewWrapper {

    public interface OnWebViewPageFinishedListener {
        void finished();
    }

    /**
     * Request codes the host sees; REQ_SCAN and REQ_FILE_CHOOSER are handled by onActivityResult
     * here, while the permission codes are not handled in this class.
     */
    public static final int REQ_SCAN = 1;
    public static final int REQ_PERMISSION_CAMERA = 2;
    public static final int REQ_PERMISSION_LOCATION = 3;
    public static final int REQ_FILE_CHOOSER = 100;

    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    private static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final GWebView webView;
    private OnWebViewPageFinishedListener onPageFinishedListener;
    /**
     * Pending file-chooser answer, held from onShowFileChooser until onActivityResult delivers it;
     * at most one is pending.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public WebViewWrapper(Activity activity, GWebView webView) {
        this.activity = activity;
        this.webView = webView;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false lets the WebView load the URL itself; true means it was handled here.
                return handleUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs each time onPageFinished fires, so a listener can run more than once per
                // screen.
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.finished();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // 답하지 않은 이전 요청은 비워서 돌려준다.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                // Returning true below commits this class to answering callback once, which
                // onActivityResult or the next chooser request does.
                filePathCallback = callback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any file type is offered and the page's FileChooserParams are ignored, so only a
                // single file can come back.
                intent.setType("*/*");
                WebViewWrapper.this.activity.startActivityForResult(Intent.createChooser(intent, "파일 선택"), REQ_FILE_CHOOSER);
                return true;
            }
        });
    }

    public void setOnWebViewLodingEndListener(OnWebViewPageFinishedListener listener) {
        // Only one listener is kept; a second call replaces the first, and null removes it.
        this.onPageFinishedListener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void refresh() {
        webView.reload();
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void goFront() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void goHome() {
        webView.loadUrl(WebConstants.WEB_HOME);
    }

    public void goSearch() {
        webView.loadUrl(WebConstants.WEB_SEARCH);
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void pauseTimers() {
        // WebView timers are process-wide, so pausing affects every WebView in the app, not just
        // this one.
        webView.pauseTimers();
    }

    /**
     * 바코드 스캔: 카메라 권한이 있으면 스캐너를 열고, 없으면 권한을 묻는다.
     */
    public void checkScan() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(SCAN_ACTION), REQ_SCAN);
        } else {
            // After a grant the scanner is not opened from here; the host gets
            // REQ_PERMISSION_CAMERA and has to call checkScan again.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION_CAMERA);
        }
    }

    /**
     * 페이지의 getLocationInfo(lat, lng, code) 를 부른다. code "0" 성공, "1" 실패.
     */
    public void sendLocation(String latitude, String longitude, String code) {
        // Example: ("37.5", "127.0", "0") loads javascript:F('37.5','127.0','0'), where F is
        // Constants.GET_LOCATION_INFO, the same name runCommand matches as an incoming command.
        webView.loadUrl("javascript:" + Constants.GET_LOCATION_INFO + "('" + latitude + "','" + longitude + "','" + code + "')");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_SCAN:
                // A cancelled scan or missing data sends nothing to the page.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String text = data.getStringExtra(SCAN_RESULT);
                    webView.loadUrl("javascript:" + Constants.SCAN_DATA + "('" + text + "')");
                }
                break;
            case REQ_FILE_CHOOSER:
                if (filePathCallback != null) {
                    Uri[] result = null;
                    // A cancelled pick gives null, telling the page no file was chosen.
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                        result = new Uri[]{data.getData()};
                    }
                    filePathCallback.onReceiveValue(result);
                    // Cleared after answering, so the next onShowFileChooser does not answer it a
                    // second time.
                    filePathCallback = null;
                }
                break;
        }
    }

    // 링크 처리: true 면 웹뷰가 읽지 않는다.
    private boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            // A URL without a scheme is left to the WebView.
            return false;
        }
        // Lowercased so the comparisons below do not depend on the URL's case.
        scheme = scheme.toLowerCase();

        if (scheme.equals(Constants.HYBRID_SCHEME) && Constants.HYBRID_HOST.equals(uri.getHost())) {
            runCommand(uri.getQueryParameter(Constants.HYBRID_ACTION_PARAM));
            // Returns true even for an unknown command, so a hybrid link never navigates the page.
            return true;
        }
        if (scheme.equals(Constants.SCHEME_HTTP) || scheme.equals(Constants.SCHEME_HTTPS)) {
            return false;
        }

        Intent intent;
        switch (scheme) {
            case Constants.SCHEME_TEL:
                intent = new Intent(Intent.ACTION_DIAL, uri);
                break;
            case Constants.SCHEME_MAIL:
            case Constants.SCHEME_SMS:
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                break;
            case Constants.SCHEME_MARKET:
            case Constants.SCHEME_GEO:
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            case Constants.ANDROID_INTENT:
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    // A malformed intent URL is dropped silently and still kept from the WebView.
                    return true;
                }
                break;
            default:
                // Other schemes return false, leaving the WebView to try them.
                return false;
        }

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing target app only shows a toast; the link is still reported as handled.
            Toast.makeText(activity, "해당 앱이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    private void runCommand(String cmd) {
        // A null or unknown command does nothing.
        if (Constants.GET_LOCATION_INFO.equals(cmd)) {
            getLocationInfo();
        } else if (Constants.SCAN_DATA.equals(cmd)) {
            checkScan();
        }
    }

    // 위치 권한이 있으면 마지막 위치를 보내고, 없으면 권한을 묻는다.
    @SuppressWarnings("MissingPermission")
    private void getLocationInfo() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION_LOCATION);
            // Returns with nothing sent to the page; the host gets REQ_PERMISSION_LOCATION.
            return;
        }

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix across providers: a GPS fix at time 1000 loses to a network fix
            // at time 2000.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }

        if (last != null) {
            sendLocation(String.valueOf(last.getLatitude()), String.valueOf(last.getLongitude()), "0");
        } else {
            // No provider has a last location, so the page gets empty coordinates with code "1".
            sendLocation("", "", "1");
        }
    }
}

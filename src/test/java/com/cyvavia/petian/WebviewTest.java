/*
 * Robolectric tests that drive WebviewActivity the way a user or the loaded page would: clicking
 * its buttons, pressing back, calling its WebViewClient and WebChromeClient callbacks, and feeding
 * it permission results and activity results. Each test opens its own activity and checks the
 * outcome mostly through the shadow of its WebView, above all the last URL loaded, and also
 * through started intents, toasts and dialogs. The helpers web() and loaded() read whichever
 * activity the test assigned last, so a test must open its activity before calling them.
 */
package com.cyvavia.petian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.cyvavia.petian.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {
    /**
     * Address the activity is expected to load first; it is also the page address the share
     * intents carry and the first entry pushed into history in back().
     */
    static final String HOME = "http://m.home.example";
    WebviewActivity a;

    /**
     * Looks the WebView up again on every call, so it follows the activity most recently opened by
     * the test.
     */
    ShadowWebView web() {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    /**
     * Clicks the view and returns the WebView's last loaded URL; if the click loads nothing the
     * previous URL comes back, so the check only proves a load when the expected URL differs from
     * the one before.
     */
    String loaded(int id) {
        a.findViewById(id).performClick();
        return web().getLastLoadedUrl();
    }

    @Test // Home, bar and footer buttons, the slide menu and its picks
    public void browse() {
        a = open(WebviewActivity.class);
        assertEquals(HOME, web().getLastLoadedUrl());
        // With no user id set, the my-page button starts hidden; myPageWhenLoggedIn covers the
        // opposite case.
        assertEquals(View.GONE, a.findViewById(R.id.btnMypage).getVisibility());
        assertEquals("http://store.example/board/product/list.html?board_no=6", loaded(R.id.btnFooterFaq));
        assertEquals("http://m.shop.example/bbs/search.php", loaded(R.id.btnTopSearch));
        View menu = a.findViewById(R.id.layoutSlideMenu);
        a.findViewById(R.id.btnSlide).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("https://blog.naver.com/exampleblog", loaded(R.id.btnBlog));
        // Picking a menu entry both loads its URL and hides the slide menu again.
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test // The my-page button shows for a logged-in user
    public void myPageWhenLoggedIn() {
        // Set before open(), because the button's visibility is checked straight after the
        // activity starts.
        app().getUserManager().setUserID("someone");
        a = open(WebviewActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnMypage).getVisibility());
        assertEquals("http://m.store.example/myshop/index.html", loaded(R.id.btnMypage));
    }

    @Test // Back walks the history, then a toast, then a second back ends the app
    public void back() {
        // A second activity is opened first so the last assertion can show that leaving the app
        // finishes it too, not only the WebView screen.
        GuideActivity other = open(GuideActivity.class);
        a = open(WebviewActivity.class);
        web().pushEntryToHistory(HOME);
        web().pushEntryToHistory("http://m.store.example/a");
        a.onBackPressed();
        // The first press goes back in the WebView's history, so no toast is shown yet.
        assertEquals(1, web().getGoBackInvocations());
        assertEquals(0, ShadowToast.shownToastCount());
        // After that goBack the history no longer allows going back, so this press shows the first
        // toast and starts the exit window.
        a.onBackPressed();
        // Waiting 3.1 seconds lets that window lapse, so the next press shows a second toast
        // instead of closing; the window therefore lasts less than 3.1 s.
        idle(3100);
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // Pressed again inside the new window, the activity finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test // A webUrl extra waits for the first page, later ones load at once
    public void linkAfterFirstPage() {
        Intent push = new Intent(app(), WebviewActivity.class).putExtra("webUrl", "http://m.store.example/p");
        ActivityController<WebviewActivity> c = Robolectric.buildActivity(WebviewActivity.class, push).setup();
        a = c.get();
        assertEquals(HOME, web().getLastLoadedUrl());
        WebViewClient client = web().getWebViewClient();
        // Reporting the home page as finished makes the activity load the webUrl extra it held
        // back at start.
        client.onPageFinished(null, HOME);
        assertEquals("http://m.store.example/p", web().getLastLoadedUrl());
        a.findViewById(R.id.btnFooterFaq).performClick();
        // A later page finish does not load the extra again: the FAQ URL from the click stays the
        // last load.
        client.onPageFinished(null, "x");
        assertEquals("http://store.example/board/product/list.html?board_no=6", web().getLastLoadedUrl());
        // Once the first page has finished, a new intent's webUrl loads at once, without waiting
        // for onPageFinished.
        c.newIntent(new Intent().putExtra("webUrl", "http://m.store.example/q"));
        assertEquals("http://m.store.example/q", web().getLastLoadedUrl());
    }

    @Test // KakaoTalk and Facebook share the page's address; the background closes the dialog
    public void share() {
        a = open(WebviewActivity.class);
        a.findViewById(R.id.btnShare).performClick();
        // With no Facebook app resolvable, btnUse sends the page address to KakaoTalk as an
        // ACTION_SEND bound to its package and closes the dialog.
        latestDialog().findViewById(R.id.btnUse).performClick();
        Intent kakao = nextStarted();
        assertEquals(Intent.ACTION_SEND, kakao.getAction());
        assertEquals("com.kakao.talk", kakao.getPackage());
        assertEquals(HOME, kakao.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(latestDialog().isShowing());

        a.findViewById(R.id.btnShare).performClick();
        latestDialog().findViewById(R.id.btnClose).performClick();
        // Without a Facebook resolver, btnClose only closes the dialog and starts nothing.
        assertNull(nextStarted());
        assertFalse(latestDialog().isShowing());

        ResolveInfo fb = new ResolveInfo();
        fb.activityInfo = new ActivityInfo();
        fb.activityInfo.packageName = "com.facebook.katana";
        // Once an ACTION_SEND of text/plain resolves to the Facebook package, the same btnClose
        // starts a chooser wrapping a send intent for that package.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), fb);
        a.findViewById(R.id.btnShare).performClick();
        latestDialog().findViewById(R.id.btnClose).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(HOME, send.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.btnShare).performClick();
        // Tapping the dialog's background dismisses it without starting anything.
        latestDialog().findViewById(R.id.btnBackground).performClick();
        assertFalse(latestDialog().isShowing());
        assertNull(nextStarted());
    }

    @Test // Scan after the camera permission; location: '1' if refused, else the newest fix
    public void pageCommands() {
        a = open(WebviewActivity.class);
        WebViewClient client = web().getWebViewClient();
        ShadowActivity sa = shadowOf(a);
        assertTrue(client.shouldOverrideUrlLoading(null, "native://action?cmd=scanningData"));
        assertEquals(2, sa.getLastRequestedPermission().requestCode);
        // Drained so that the next poll returns the scanner launch.
        sa.getNextStartedActivityForResult(); // the permission dialog
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grant result 0 is PERMISSION_GRANTED; the permission is also granted on the application
        // shadow so any check made while handling the result agrees.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ShadowActivity.IntentForResult scan = sa.getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // The scanned SCAN_RESULT text goes back to the page as a quoted argument of a JavaScript
        // call.
        sa.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8801234"));
        assertEquals("javascript:scanningData('8801234')", web().getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(null, "native://action?cmd=getLocationInfo"));
        assertEquals(3, sa.getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED; the page then gets empty coordinates and '1' in the last place.
        a.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals("javascript:getLocationInfo('','','1')", web().getLastLoadedUrl());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = a.getSystemService(LocationManager.class);
        Location fix = new Location("gps");
        fix.setLatitude(37.5);
        fix.setLongitude(127);
        // The gps fix gets time 2 while the network fix keeps the default 0, so the newer gps fix
        // is the one reported.
        fix.setTime(2);
        shadowOf(lm).setLastKnownLocation("gps", fix);
        shadowOf(lm).setLastKnownLocation("network", new Location("network"));
        client.shouldOverrideUrlLoading(null, "native://action?cmd=getLocationInfo");
        // The longitude set as the int 127 comes back as '127.0', the double's string form, with
        // '0' in the place where a refusal gave '1'.
        assertEquals("javascript:getLocationInfo('37.5','127.0','0')", web().getLastLoadedUrl());
    }

    @Test // Other apps' links, file inputs and downloads
    public void linksFilesDownloads() {
        a = open(WebviewActivity.class);
        WebViewClient client = web().getWebViewClient();
        // Plain http URLs are left for the WebView to load (false).
        assertFalse(client.shouldOverrideUrlLoading(null, "http://m.store.example/x"));
        assertTrue(client.shouldOverrideUrlLoading(null, "tel:0212345678"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());
        // Opening the dialer does not change what the WebView last loaded.
        assertEquals(HOME, web().getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(null, "intent://s#Intent;scheme=zxing;package=com.x;end"));
        assertEquals("com.x", nextStarted().getPackage());

        // A one-element array lets the lambda store the callback's value, since a lambda can only
        // capture effectively final locals.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> cb = v -> got[0] = v;
        // true tells the WebView the chooser will answer through the callback; the picker is
        // started for result with request code 100.
        assertTrue(web().getWebChromeClient().onShowFileChooser(null, cb, null));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        Uri file = Uri.parse("content://files/1");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The picked URI reaches the page's callback as a one-element array.
        assertArrayEquals(new Uri[]{file}, got[0]);

        // The download is handed to another app as an ACTION_VIEW of its URL; user agent,
        // disposition, MIME type and length 9 are not asserted on.
        web().getDownloadListener().onDownloadStart("http://m.store.example/f.pdf", "ua", "", "application/pdf", 9);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.store.example/f.pdf", view.getDataString());
    }
}

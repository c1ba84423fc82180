/*
 * Runs a web screen inside a slide-drawer activity. onCreate builds the web view and its
 * WebViewWrapper and loads the home address. It then takes any "webUrl" extra, which loads at once
 * if a page has already finished, or else from the page-finished callback. Drawer and footer
 * buttons load fixed pages or call the wrapper's navigation. Back walks web history before a
 * double-press exit. Permission and activity results for scanning, location and file choosing go
 * to the wrapper, and share helpers build SEND intents for a chooser.
 */
package com.cyvavia.petian;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvavia.petian.base.BaseSlideActivity;
import com.cyvavia.petian.dialog.ShareDialog;
import com.cyvavia.petian.webview.GWebView;
import com.cyvavia.petian.webview.WebViewWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ra.genius.query.finder.annotation.Click;
import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

@SuppressWarnings("unused")
public class WebviewActivity extends BaseSlideActivity {
	/**
	 * Besides being the first page loaded, this address makes a back press skip web history and go
	 * to the exit prompt.
	 */
	private String WEB_HOME = "http://m.home.example";
	
	/**
	 * Milliseconds during which a second back press ends the app.
	 */
	private static final int DELAY = 3000;
	private static final int MSG_FINISH = 1;
	
	// 웹뷰
	private GWebView webView;
	private WebViewWrapper wrapper;

	// 푸터
	@FindId(R.id.btnMypage)	private LinearLayout btnMypage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 컨텐츠뷰 생성
		addContentView(R.layout.activity_webview);

		// 레아로웃 초기화(데이터 초기화)
		String webUrl = WEB_HOME;

		// initView creates webView and wrapper, and regEvent needs wrapper, so these two must stay
		// in this order. onNewIntent runs after them while isLoaded is still false, so a passed
		// URL is deferred to the page-finished callback.
		initView(webUrl);
		regEvent();
		
		onNewIntent(getIntent());

		// The my-page footer button is made visible only when the user manager holds a non-empty
		// ID. Otherwise it keeps its layout visibility.
		if ( !TextUtils.isEmpty(app.getUserManager().getUserID()) ) {
			btnMypage.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A null extra leaves nothing pending. A non-null one is loaded now if the first page
		// already finished, or kept for the finished callback. For example, when launched from
		// IntroActivity, isLoaded is false, so the URL waits until regEvent's callback loads it.
		linkUrl = intent.getStringExtra("webUrl");
		if ( linkUrl != null ) {
			isLinkFlag = true;
			if ( isLoaded ) {
				webView.loadUrl(linkUrl);
				linkUrl = null;
				isLinkFlag = false;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Web history is used only when there is some and the page is neither the home address nor
		// an index page. Otherwise back goes to the exit prompt.
		if (webView.canGoBack() && !webView.getUrl().equals(WEB_HOME) && !webView.getUrl().contains("/?com=index")) {
			webView.goBack();
		} else if (!isFinishFlag) {
			// The first press arms the flag and schedules MSG_FINISH after DELAY, and the handler
			// clears the flag then. So presses at 0 s and 2 s exit, while presses at 0 s and 4 s
			// only show the message again.
			isFinishFlag = true;

			Toast.makeText(this, R.string.main_finish_msg, Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(MSG_FINISH, DELAY);
		} else {
			endApp();
		}
	}
	
	private boolean isFinishFlag = false;
	/**
	 * Only MSG_FINISH is handled, and it resets the exit flag that onBackPressed armed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FINISH: // finish flag 초기화
				isFinishFlag = false;
				break;
			}
		}
	};
	/**
	 * isLoaded turns true after the first finished callback and never goes back to false.
	 * isLinkFlag and linkUrl hold one URL that waits for that moment.
	 */
	private boolean isLoaded = false;
	private boolean isLinkFlag = false;
	private String linkUrl = "";
	
	@Override
	protected void onResume() {
		super.onResume();
		// CookieSyncManager syncing is started only below Lollipop. Newer versions skip it.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ){ 
			CookieSyncManager.getInstance().startSync(); 
		}
		
		app.getWindowPopupManager().onResume();
		
		wrapper.resumeTimers();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		app.getWindowPopupManager().onPause();
		
		wrapper.pauseTimers();
		
	}
	
	private void initView(final String url) {
		webView = findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Every download is handed to the system as an ACTION_VIEW intent for its URL. The URL and
		// headers are only logged.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
										long contentLength) {
				Log.d("setDownloadListener", "url " + url);
				Log.d("setDownloadListener", "userAgent " + userAgent);
				Log.d("setDownloadListener", "contentDisposition " + contentDisposition);
				Log.d("setDownloadListener", "mimeType " + mimeType);
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					// If no activity takes the intent, the catch checks write-storage permission.
					// When the permission is missing, both rationale branches show the same toast
					// and request it with code 110. When it is granted, a cannot-download toast is
					// shown instead.
					startActivity(i);
				}catch (Exception e){
					// 권한을 선언했지만 선택하지 않았을 때.
					if(ContextCompat.checkSelfPermission(WebviewActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED){
						if (ActivityCompat.shouldShowRequestPermissionRationale(WebviewActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
							//사용자가 permission 을 거부했을때, 원인이 이뤄져야 한다.
							Toast.makeText(getBaseContext(),"첨부파일 다운로드를 위해\n동의가 필요합니다." ,Toast.LENGTH_LONG).show();
							ActivityCompat.requestPermissions(WebviewActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},110);
						}else {
							Toast.makeText(getBaseContext(),"첨부파일 다운로드를 위해\n동의가 필요합니다." ,Toast.LENGTH_LONG).show();
							ActivityCompat.requestPermissions(WebviewActivity.this,  new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},110);                        }
					} else {
						Toast.makeText(getBaseContext(), "파일을 내려받을 수 없습니다.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		wrapper = new WebViewWrapper(this, webView);
		loadUrl(url);
		/*핀치투줌*/
		webView.getSettings().setBuiltInZoomControls(true);
		/*줌지원*/
		webView.getSettings().setSupportZoom(true);
		/*안드로이드 플개 클래스에서 제공하는 자체 줌 버튼을 감춤*/
		webView.getSettings().setDisplayZoomControls(false);
	}

	private void regEvent() {
		// The callback loads a pending link once and clears the flag before marking isLoaded. When
		// that link finishes loading, the callback finds no flag, so it does not reload in a loop.
		wrapper.setOnWebViewLodingEndListener(new WebViewWrapper.OnWebViewPageFinishedListener() {

			@Override
			public void finished() {
				if ( isLinkFlag ) {
					webView.loadUrl(linkUrl);
					linkUrl = null;
					isLinkFlag = false;
				}
				isLoaded = true;
			}
		});
	}

	private void loadUrl(final String url) {
		Log.d("WebviewActivity", "loadUrl->" + url);
		wrapper.loadUrl(url);
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A camera grant runs the wrapper's scan check. A location refusal reports empty
		// coordinates to the wrapper with a fixed third argument. A result without exactly one
		// entry counts as refused for location and as not granted for camera. Other codes, such as
		// 110 from the download listener, do nothing here.
		switch (requestCode) {
		case WebViewWrapper.REQ_PERMISSION_CAMERA:
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				wrapper.checkScan();
			}
			break;
		case WebViewWrapper.REQ_PERMISSION_LOCATION: {
			if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				wrapper.sendLocation("", "", "1");
			}
			break;
		}
		}
		
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only scan and file chooser results are forwarded to the wrapper. Other codes stop after
		// the base class handling.
		switch (requestCode) {
		case WebViewWrapper.REQ_SCAN:
		case WebViewWrapper.REQ_FILE_CHOOSER: {
			this.wrapper.onActivityResult(requestCode, resultCode, data);
			break;
		}
		}
	}

	/**
	 * Each link handler below loads a fixed page through the wrapper and then closes the drawer.
	 * Login and register open the same page.
	 */
	@Clicks(R.id.btnSlideLogin)
	private void btnSlideLogin(View v) {
		this.wrapper.loadUrl("http://m.store.example/member/login.html");
		closeDrawer();
	}

	@Clicks(R.id.btnSlideRegister)
	private void btnSlideRegister(View v) {
		this.wrapper.loadUrl("http://m.store.example/member/login.html");
		closeDrawer();
	}

	@Clicks({R.id.btnSlideMypage, R.id.btnMypage})
	private void viewMyPage(View v) {
		this.wrapper.loadUrl("http://m.store.example/myshop/index.html");
		closeDrawer();
	}

	@Clicks({R.id.btnFooterFB, R.id.btnSlideFacebook})
	private void viewSlideFacebook(View v) {
		this.wrapper.loadUrl("https://www.facebook.com/examplestore/");
		closeDrawer();
	}

	@Clicks({R.id.btnFooterInsta, R.id.btnSlideInstargram})
	private void viewSlideInstargram(View v) {
		this.wrapper.loadUrl("http://instagram.com/examplestore");
		closeDrawer();
	}

	@Clicks({R.id.btnFooterBlog, R.id.btnSlideBlog})
	private void viewSlideBlog(View v) {
		this.wrapper.loadUrl("https://blog.naver.com/exampleblog");
		closeDrawer();
	}

	@Clicks({R.id.btnFooterOffline, R.id.btnSlideOffline})
	private void viewSlideOffline(View v) {
		this.wrapper.loadUrl("http://offline.example/default/index.php");
		closeDrawer();
	}

	@Clicks({R.id.btnFooterEvent, R.id.btnSlideEvent})
	private void viewSlideEvent(View v) {
		this.wrapper.loadUrl("http://store.example/board/gallery/list.html?board_no=8");
		closeDrawer();
	}

	@Clicks({R.id.btnFooterFaq, R.id.btnSlideFaq})
	private void viewSlideCustomer(View v) {
		this.wrapper.loadUrl("http://store.example/board/product/list.html?board_no=6");
		closeDrawer();
	}

	@Clicks(R.id.btnSlideIphone)
	private void viewIphone(View v) {
		this.wrapper.loadUrl("http://m.store.example/product/list.html?cate_no=328");
		closeDrawer();
	}

	@Clicks(R.id.btnSlideGalaxy)
	private void viewGalaxy(View v) {
		this.wrapper.loadUrl("http://m.store.example/product/list.html?cate_no=315");
		closeDrawer();
	}

	@Clicks(R.id.btnSlideLG)
	private void viewLg(View v) {
		this.wrapper.loadUrl("http://m.store.example/product/list.html?cate_no=329");
		closeDrawer();
	}

	@Clicks(R.id.btnSlideFB)
	private void btnFaceBook(View v) {
		this.wrapper.loadUrl("https://www.facebook.com/examplestore/");
		closeDrawer();
	}

	@Clicks(R.id.btnSlideInstagram)
	private void btnInstagram(View v) {
		this.wrapper.loadUrl("http://instagram.com/examplestore");
		closeDrawer();
	}

	@Clicks(R.id.btnBlog)
	private void btnBlog(View v) {
		this.wrapper.loadUrl("https://blog.naver.com/exampleblog");
		closeDrawer();
	}

	@Clicks(R.id.btnSlideYouTube)
	private void btnYoutube(View v) {
		this.wrapper.loadUrl("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
		closeDrawer();
	}

	@Clicks(R.id.txtNews)
	private void txtNews(View v) {
		this.wrapper.loadUrl("http://store.example/product/list.html?cate_no=499");
		closeDrawer();
	}

	@Clicks(R.id.txtGitf)
	private void txtGitf(View v) {
		this.wrapper.loadUrl("http://store.example/product/list.html?cate_no=499");
		closeDrawer();
	}

	@Clicks(R.id.txtReview)
	private void txtReview(View v) {
		this.wrapper.loadUrl("http://store.example/board/product/list.html?board_no=4");
		closeDrawer();
	}

	@Clicks(R.id.txtQNA)
	private void txtQNA(View v) {
		this.wrapper.loadUrl("http://store.example/board/product/list.html?board_no=6");
		closeDrawer();
	}

	/**
	 * Navigation buttons delegate to the wrapper and, unlike the link buttons, leave the drawer as
	 * it is.
	 */
	@Clicks({R.id.btnReload, R.id.btnSlideRefresh})
	private void btnRefresh(View v) {
		this.wrapper.refresh();

	}

	@Clicks({R.id.btnBack, R.id.btnSlideBack})
	private void btnBack(View v) {
		this.wrapper.goBack();
	}

	@Clicks({R.id.btnFront, R.id.btnSlideFront})
	private void btnFront(View v) {
		this.wrapper.goFront();
	}

	@Clicks({R.id.btnHome, R.id.btnSlideHome})
	private void btnHome(View v) {
		this.wrapper.goHome();
	}

	@Clicks({R.id.btnTopSearch, R.id.btnSearch, R.id.btnSlideTopSearch})
	private void btnSearch(View v) {
		this.wrapper.goSearch();
	}

	@Clicks({R.id.btnSlideShare, R.id.btnShare})
	private void btnShare(View v) {
		// Shares whatever URL the web view shows at the moment of the click.
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.setUrl("공유", webView.getUrl());
		shareDialog.show();
	}

	@Click(R.id.btnSlide)
	private void btnSlide2(View v) {
		openDrawer();
	}

	private void shareFilter(){
		String msg = "메시지 내용은 다음줄에서..";
		String subject = "메시지 제목";

		// The first intent in the list becomes the chooser's main target, and the rest go in as
		// initial intents. If a matching app is found, the list is that app plus the messenger
		// intent, so the messenger becomes the extra. If none is found, the messenger intent is
		// the target and the extra array is empty. The messenger intent is always added, so
		// remove(0) never meets an empty list.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		/******* facebook *********/

		Intent facebookIntent = getShareIntent("facebook",subject,msg);
		if(facebookIntent!=null){
			targetedShareIntents.add(facebookIntent);
		}

		/************* kakaoplus **************/
		Intent kakaoPlusIntent = new Intent(Intent.ACTION_SEND);
		kakaoPlusIntent.setType("text/plain");
		kakaoPlusIntent.putExtra(Intent.EXTRA_SUBJECT, "[메세지]\n");
		kakaoPlusIntent.putExtra(Intent.EXTRA_TEXT, msg);
		kakaoPlusIntent.setPackage("com.kakao.talk");
		targetedShareIntents.add(kakaoPlusIntent);

		Intent chooser = Intent.createChooser(targetedShareIntents.remove(0),"타이틀");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		startActivity(chooser);
	}

	/**
	 * Builds a share intent for the first app whose package or activity name contains the given name.
	 *
	 * @return the share intent, or null if no matching app is found
	 */
	private Intent getShareIntent(String name, String subject , String text)
	{
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");

		// gets the list of intents that can be loaded.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		if (resInfo != null && !resInfo.isEmpty()){
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(name) || info.activityInfo.name.toLowerCase().contains(name) ) {
					share.putExtra(Intent.EXTRA_SUBJECT,  subject);
					share.putExtra(Intent.EXTRA_TEXT,     text);
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}

			// A non-empty list with no match also yields null.
			if (!found)
				return null;

			return share;
		}
		return null;
	}

	/**
	 * 텍스트와 URL을 등록한다
	 */
	private void shareTextUrl(){
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		share.putExtra(Intent.EXTRA_SUBJECT, "공유하기");
		// The text is the app name, then " : ", then the wrapper's current URL.
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " : " + wrapper.getCurrentUrl());

		startActivity(Intent.createChooser(share, "공유하기"));
	}

	/**
	 * 이미지 파일을 공유한다.
	 * (사전작업 : file 생성)
	 */
	private void shareImage(){
		Intent share = new Intent(Intent.ACTION_SEND); 
		share.setType("image/*"); 
		// Points to a fixed file in the external storage root, wrapped in a file Uri. Nothing here
		// checks that the file exists.
		String imagePath = Environment.getExternalStorageDirectory() + "/myImage.png"; 
		File imageFileToShare = new File(imagePath); 
		Uri uri = Uri.fromFile(imageFileToShare); 
		share.putExtra(Intent.EXTRA_STREAM, uri); 
		startActivity(Intent.createChooser(share, "Share Image!"));
	}
}

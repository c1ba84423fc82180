/*
 * Splash screen that posts a 3000 ms delayed start on a Handler, then opens WebviewActivity with a
 * start URL. onDestroy removes the pending callback, so leaving early starts nothing. checkGuide
 * reads the preference that GuideActivity writes.
 */
package com.cyvavia.petian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.cyvavia.petian.base.BaseActivity;
import com.cyvavia.petian.util.NaraePreference;

public class IntroActivity extends BaseActivity {

	private final int DELAY = 3000;
	private Handler handler;
	
	
	private final boolean isGuide = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			public void run() {
				// start action
				startApp();
			}
		}, DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 인트로를 떠나면 예약한 시작을 취소한다.
		handler.removeCallbacksAndMessages(null);
	}
	private void startApp() {
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", "http://m.home.example");
		goActivity(this, WebviewActivity.class, bundle);
		popActivity();
	}
	
	private boolean checkGuide() {
		// Defaults to false, so a device where the guide was never finished reads false.
		return NaraePreference.getInstance(this).getValue("isGuide", false);
	}
	
	private void guide() {
		// Opens the tutorial and closes the splash only while that flag is unset.
		if ( checkGuide() == false ) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		}
	}

}

/*
 * Shows a three-page swipeable tutorial. Its start button stays disabled and grey until the last
 * page is reached. Pages are inflated on demand by the inner adapter from the drawable list, and a
 * scroll listener on the pager unlocks the button. Pressing the button records in preferences that
 * the guide was seen and opens WebviewActivity with a start URL. Back must be pressed twice within
 * two seconds to leave.
 */
package com.cyvavia.petian;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.cyvavia.petian.base.BaseActivity;
import com.cyvavia.petian.util.NaraePreference;
import com.cyvavia.petian.widget.GImageView;
import com.cyvavia.petian.widget.ViewPagerIndicator;

import java.util.ArrayList;

import ra.genius.query.finder.annotation.Click;
import ra.genius.query.finder.annotation.FindId;

public class GuideActivity extends BaseActivity {

	@FindId(R.id.event_vipg)	private ViewPager viewPager;
	@FindId(R.id.event_indi)	private ViewPagerIndicator event_indi;
	
	@FindId(R.id.btnPass)	private Button btnPass;
	
	private ArrayList<Integer> imgArr;

	private ViewAdapter viewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		// Starts locked. Only the scroll listener below unlocks it, and nothing locks it again if
		// the user swipes back.
		btnPass.setEnabled(false);
		btnPass.setBackgroundColor(Color.parseColor("#494949"));
		btnPass.setText("시작하기");
		
		// Page order follows insertion order, and getCount returns this size, so each drawable
		// added here becomes one more page.
		imgArr = new ArrayList<>();
		imgArr.add(R.drawable.bg_tutorial1);
		imgArr.add(R.drawable.bg_tutorial2);
		imgArr.add(R.drawable.bg_tutorial3);
		
		viewAdapter = new ViewAdapter(this);
		viewPager.setAdapter(viewAdapter);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
			}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the left-most visible page. With three images this is true only once
				// index 2 is that page, so a drag from page 1 toward page 2 keeps reporting 1
				// until the last page fills the pager.
				if ( position == imgArr.size()-1 ) {
					btnPass.setEnabled(true);
					btnPass.setBackgroundColor(Color.parseColor("#2075c8"));
					btnPass.setText("시작하기");
				}
			}
			
			public void onPageScrollStateChanged(int state) {}
		});
		event_indi.setViewPager(viewPager, 10);
		event_indi.notifyDataSetChanged(R.drawable.custom_ind_guide);
		viewAdapter.notifyDataSetChanged();
		
	}
	
	private class ViewAdapter extends PagerAdapter {
		Context context;
		
		public ViewAdapter(Context ctx) {
			this.context = ctx;
		}

		@Override
		public int getCount() {
			return imgArr.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The inflated view itself is returned as the page key, which is why isViewFromObject
			// compares identity and destroyItem casts the key back to a View.
			View v = getView(position);
			
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		private View getView(int position) {
			// Inflated without a parent because instantiateItem adds it to the pager. position
			// indexes imgArr directly, so it must stay below getCount.
			View v = LayoutInflater.from(context).inflate(R.layout.viewpager_guide, null);
			final GImageView imgBanner = v.findViewById(R.id.imgBanner);
			imgBanner.setImageResource(imgArr.get(position));
			
			return v;
		}

	}
	
	@Click(R.id.btnPass)
	private void btnPass(View v) {
		// Writes the isGuide key that IntroActivity.checkGuide reads, before moving on to the web
		// screen.
		NaraePreference.getInstance(this).put("isGuide", true);
		
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", "http://m.home.example");
		goActivity(this, WebviewActivity.class, bundle);
		popActivity();
	}

	private boolean doubleBackToExitPressedOnce = false;
	@Override
	public void onBackPressed() {
		// The first press arms the flag and shows a toast, and a handler clears the flag after
		// 2000 ms. Presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the
		// toast twice.
		if ( doubleBackToExitPressedOnce ) {
			super.onBackPressed();
		} else {
			doubleBackToExitPressedOnce = true;

			Toast.makeText(this, R.string.main_should_exit_toast, Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}

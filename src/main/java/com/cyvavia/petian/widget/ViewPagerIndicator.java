/*
 * Shows one dot per page of a followed ViewPager in a horizontal row and keeps the dot of the
 * current page selected. setViewPager must run before notifyDataSetChanged, because
 * notifyDataSetChanged reads the stored pager. setViewPager also turns the gap into pixels and
 * routes page selection to select. notifyDataSetChanged then rebuilds the dots and selects the
 * pager's current item. The selected look comes from the drawable's own states, since select only
 * toggles setSelected on each child.
 */
package com.cyvavia.petian.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * ViewPager 의 페이지 수만큼 점을 그리고, 현재 페이지의 점을 선택 상태로 둔다.
 */
public class ViewPagerIndicator extends LinearLayout {

    private ViewPager viewPager;
    private int spacing;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 따라갈 pager 와 점 사이 간격(dp).
     */
    public void setViewPager(ViewPager pager, int spacing) {
        this.viewPager = pager;
        // The gap goes from dp to pixels, rounded: for example, 4 dp at a density of 2.0 gives 8
        // px.
        this.spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
                getResources().getDisplayMetrics()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 점을 다시 만든다. drawable 은 state_selected 가 현재 점인 selector.
     */
    public void notifyDataSetChanged(int drawable) {
        removeAllViews();
        // A pager without an adapter yields zero dots.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(drawable);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The first dot gets no margin, so gaps fall only between dots: 3 pages give 2 gaps.
            if (i > 0) {
                params.leftMargin = spacing;
            }
            addView(dot, params);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position past the child count matches no child, which leaves every dot unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}

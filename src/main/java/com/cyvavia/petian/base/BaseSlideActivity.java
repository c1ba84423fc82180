/*
 * Slide-menu screen. onCreate sets a fixed frame layout, and its binding fills the two annotated
 * fields. Subclasses then call addContentView after super.onCreate to inflate their own layout
 * into the content frame and rebind.
 */
package com.cyvavia.petian.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvavia.petian.R;

import ra.genius.query.finder.annotation.FindId;

/**
 * 슬라이드 메뉴가 있는 화면: 내용은 addContentView 로 넣는다.
 */
public class BaseSlideActivity extends BaseActivity {

    @FindId(R.id.layoutSlideContent)
    private FrameLayout layoutSlideContent;
    @FindId(R.id.layoutSlideMenu)
    private View layoutSlideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_slide);
    }

    /**
     * 레이아웃을 내용 자리에 넣고 다시 묶는다(프레임에 넣으면 onContentChanged 가 불리지 않는다).
     */
    protected void addContentView(int layout) {
        // Overloads, not overrides, Activity.addContentView(View, LayoutParams); attachToRoot true
        // places the inflated views inside layoutSlideContent.
        getLayoutInflater().inflate(layout, layoutSlideContent, true);
        GQ.apply(this, this, findViewById(android.R.id.content));
    }

    public void openDrawer() {
        layoutSlideMenu.setVisibility(View.VISIBLE);
    }

    public void closeDrawer() {
        layoutSlideMenu.setVisibility(View.GONE);
    }
}

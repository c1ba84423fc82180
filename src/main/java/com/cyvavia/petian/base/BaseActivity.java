/*
 * Base screen that registers each Activity with BaseApplication from onCreate to onDestroy and
 * re-runs GQuery binding whenever the content view changes. It also offers helpers to open a
 * screen, close the current one or close every tracked screen. Subclasses must call setContentView
 * before using annotated fields, because binding only runs from onContentChanged.
 */
package com.cyvavia.petian.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ra.genius.query.finder.GQuery;

/**
 * 모든 화면의 바탕: 레이아웃을 정할 때마다 @FindId / @Click / @Clicks 를 GQuery 로 묶는다.
 */
public class BaseActivity extends Activity {

    protected BaseApplication app;
    protected GQuery GQ = new GQuery();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application class to be BaseApplication; any other class
        // throws ClassCastException here.
        app = (BaseApplication) getApplication();
        app.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Android calls onContentChanged after each setContentView, so every new layout is bound
        // starting from the content root.
        GQ.apply(this, this, findViewById(android.R.id.content));
    }

    public void goActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public void goActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public void popActivity() {
        finish();
    }

    /**
     * 앱의 모든 화면을 닫는다.
     */
    public void endApp() {
        app.finishActivities();
    }
}

/*
 * WebView usable from XML layouts through its (Context, AttributeSet) constructor, which turns on
 * JavaScript before any page loads.
 */
package com.cyvavia.petian.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 자바스크립트를 켠 웹뷰.
 */
public class GWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public GWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}

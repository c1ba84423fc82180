/*
 * An ImageView subclass that adds nothing: its one constructor passes the layout's context and
 * attributes to ImageView.
 */
package com.cyvavia.petian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 레이아웃에서 쓰는 이미지 뷰.
 */
public class GImageView extends ImageView {

    public GImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

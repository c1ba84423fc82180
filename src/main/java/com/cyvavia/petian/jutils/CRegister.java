/*
 * One validation rule: setValue fills kind, view and message and returns this, so a rule can be
 * built in one expression, and URegister.check calls isValid on each rule in a list.
 */
package com.cyvavia.petian.jutils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 검사할 입력 하나: 종류, 뷰, 걸렸을 때 보여줄 문구.
 */
public class CRegister {

    private final Context context;
    private URegister.type type;
    private View view;
    private String validationText;

    public CRegister(Context context) {
        this.context = context;
    }

    public CRegister setValue(URegister.type type, View view, String validationText) {
        this.type = type;
        this.view = view;
        this.validationText = validationText;
        return this;
    }

    public View getView() {
        return view;
    }

    public String getValidationText() {
        return validationText;
    }

    // TEXT: 앞뒤 공백을 뺀 글이 비어 있으면 실패
    boolean isValid() {
        switch (type) {
            case TEXT:
                // The view must be a TextView or a subclass such as EditText, or this throws
                // ClassCastException; "  " trims to "" and fails.
                return ((TextView) view).getText().toString().trim().length() > 0;
            default:
                return true;
        }
    }
}

/*
 * Form helpers: a public checkbox list that callers fill for the all-checked test and the
 * check-all toggle, plus static helpers that read trimmed text and find the first failing
 * CRegister.
 */
package com.cyvavia.petian.jutils;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 가입 화면의 입력 검사와 동의 체크박스 묶음.
 */
public class URegister {

    public enum type {
        TEXT
    }

    // 등록된 체크박스
    public ArrayList<CheckBox> ckbArr = new ArrayList<>();

    private final Context context;

    public URegister(Context context) {
        this.context = context;
    }

    /**
     * 등록된 체크박스가 모두 체크되었는지.
     */
    public boolean isAllCheck() {
        // An empty list returns true.
        for (CheckBox checkBox : ckbArr) {
            if (!checkBox.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void checkAll(boolean checked) {
        for (CheckBox checkBox : ckbArr) {
            checkBox.setChecked(checked);
        }
    }

    public static String trimText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 처음으로 검사에 걸린 항목, 모두 통과하면 null.
     */
    public static CRegister check(List<CRegister> list) {
        // List order decides which message is shown; an empty list returns null, the same as when
        // all pass.
        for (CRegister cRegister : list) {
            if (!cRegister.isValid()) {
                return cRegister;
            }
        }
        return null;
    }
}

/*
 * Shows and hides a reusable progress dialog; callers keep the Dialog returned by show and pass it
 * back to show or dismiss.
 */
package com.cyvavia.petian.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

    /**
     * 진행 표시를 띄운다. 주어진 dialog 가 없으면 새로 만든다.
     */
    @SuppressWarnings("deprecation")
    public static Dialog show(Context context, Dialog dialog) {
        if (dialog == null) {
            ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("잠시만 기다려주세요...");
            // Back can cancel it, but a touch outside cannot.
            progress.setCancelable(true);
            progress.setCanceledOnTouchOutside(false);
            dialog = progress;
        }
        // A second show on the same dialog does nothing while it is visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

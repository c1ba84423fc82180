/*
 * Shared base for the app's dialogs. It applies the dialog theme and keeps the Context and
 * BaseApplication. It also wraps one GQuery instance whose find, view and click helpers subclasses
 * use. Touching outside the dialog closes it.
 */
package com.cyvavia.petian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cyvavia.petian.R;
import com.cyvavia.petian.base.BaseApplication;

import ra.genius.query.finder.GQuery;

public class BaseDialog extends Dialog {

    protected Context context;
    protected BaseApplication app;
    protected GQuery GQ = new GQuery();

    public BaseDialog(Context context) {
        super(context, R.style.AppThemeDialog);

        this.context = context;
        app = (BaseApplication) context.getApplicationContext();

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Dialog calls this whenever setContentView runs, so GQ.apply is handed the layout a
        // subclass sets in onCreate.
        GQ.apply(this.getContext(), this, findViewById(android.R.id.content));
    }

    @SuppressWarnings({"unchecked"})
    protected <T> T find(int resId){
        return GQ.find(resId);
    }

    @SuppressWarnings({"unchecked"})
    protected <T> T find(int resId, android.view.View holder){
        return GQ.find(resId, holder);
    }

    protected View view(int resId){
        return GQ.view(resId);
    }


    protected android.view.View view(int resId, android.view.View holder){
        return GQ.view(resId, holder);
    }

    protected void click(int... id){
        GQ.click(id);
    }

    protected void click(int id, String methodName){
        GQ.click(id, methodName);
    }

    /**
     * Returns its argument unchanged; a subclass can override it to reformat the string.
     */
    protected String getDateWeekdayProcessing(String dateWeekday) {
        return dateWeekday;
    }
}

/*
 * Gives API wrappers the app field by casting the context's application context to
 * BaseApplication; the no-argument constructor leaves app null.
 */
package com.cyvavia.petian.common.api.module;

import android.content.Context;

import com.cyvavia.petian.base.BaseApplication;

public class BaseApi {

    protected BaseApplication app;

    public BaseApi(Context context) {
        app = (BaseApplication) context.getApplicationContext();
    }

    public BaseApi() {
    }
}

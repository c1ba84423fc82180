/*
 * Sends a login request as soon as the object is constructed and reports success through a
 * callback. The constructor reads the stored registration id and builds a result handler. It then
 * passes the ID, password, store type, registration id and handler to Api.userLogin and calls
 * execute(). The listener fires only when a result arrives with returnCode 1; the fail path and
 * any other code produce no callback.
 */
package com.cyvavia.petian.common.api.module;

import android.content.Context;
import android.util.Log;

import com.cyvavia.petian.common.ServerConstants;
import com.cyvavia.petian.common.api.Api;
import com.cyvavia.petian.common.api.GHHandler;
import com.cyvavia.petian.util.JSON;

import org.json.JSONObject;

import ra.genius.net.GBean;

public class UserLogin extends BaseApi{

    private OnResponseListener onResponseListener;

    public UserLogin(Context context, String userID, String userPW, OnResponseListener onResponseListeners) {
        super(context);

        this.onResponseListener = onResponseListeners;

        String registrationId = app.getPrefManager().getRegistrationId();

        GHHandler<JSONObject> handler = new GHHandler<JSONObject>(1) {
            @Override
            public GBean fail(GBean requestBean, String errorMessage) {
                return null;
            }

            @Override
            public GBean result(GBean requestBean, JSONObject entity, int returnCode, String returnMessage, JSONObject bodyJSON) {

                Log.d("WebviewActivity", bodyJSON.toString());


                // Only code 1 counts as success; registrationKey is read from the entity only to
                // be logged and is not stored.
                if (returnCode == 1){

                    String registrationKey = JSON.getString(entity, "registrationKey");

                    Log.d("WebviewActivity", "registrationKey->" + registrationKey);

                    onResponseListener.response();
                }

                return null;
            }
        };
        new Api(context, app.getUserManager()).userLogin(userID, userPW, ServerConstants.STORE_TYPE, registrationId, handler).execute();
    }

    public interface OnResponseListener {
        public void response();
    }
}

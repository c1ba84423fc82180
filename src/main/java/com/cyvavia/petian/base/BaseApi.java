/*
 * Wraps Api calls for screens. Each public method starts a request through execute and gives Api a
 * handler built by handler. On return code 1, that handler first runs a per-call recorder that
 * copies response fields into UserManager or SPUtil, then calls the listener's onSuccess.
 * Otherwise it shows the server or error message in a dialog and calls onFail. Each result or fail
 * callback ends in exactly one of onSuccess or onFail.
 */
package com.cyvavia.petian.base;

import android.content.Context;

import com.cyvavia.petian.common.api.Api;
import com.cyvavia.petian.common.api.GHClient;
import com.cyvavia.petian.common.api.GHHandler;
import com.cyvavia.petian.dialog.DialogTitleCotent;
import com.cyvavia.petian.manager.UserManager;
import com.cyvavia.petian.util.JSON;
import com.cyvavia.petian.util.SPUtil;

import org.apache.commons.httpclient.Cookie;
import org.json.JSONObject;

import ra.genius.net.GBean;

/**
 * 화면에서 쓰는 서버 요청: 성공(returnCode 1)이면 응답을 UserManager 에 적고 onSuccess,
 * 아니면 알림 창을 띄우고 onFail.
 */
public class BaseApi {

    public interface OnApiListener {
        void onSuccess(JSONObject response);

        void onFail();
    }

    // 성공한 응답에서 저장할 것
    private interface OnRecord {
        /**
         * Runs only on success and before onSuccess, so a listener that reads UserManager already
         * sees the new values.
         */
        void record(GBean bean, JSONObject entity);
    }

    private final Context context;
    private final BaseApplication app;
    private final Api api;

    public BaseApi(Context context, BaseApplication app) {
        this.context = context;
        this.app = app;
        // Api gets the application's shared UserManager, the same instance the recorders below
        // write to.
        this.api = new Api(context, app.getUserManager());
    }

    /**
     * 로그인: 아이디, 닉네임, 푸시 설정과 쿠키를 저장한다.
     */
    public void userLogin(String id, String password, String storeType, String pushKey, OnApiListener listener) {
        execute(api.userLogin(id, password, storeType, pushKey, handler(listener, (bean, entity) -> {
            UserManager userManager = app.getUserManager();
            userManager.setUserID(JSON.getString(entity, "mb_id"));
            userManager.setUserNick(JSON.getString(entity, "mb_nick"));
            userManager.setUserPush(JSON.getString(entity, "mb_8"));
            // The bean's "cookies" entry is cast to Cookie[]; any other type throws here, while
            // null makes SPUtil store an empty list.
            SPUtil.getInstance().setCookie(context, (Cookie[]) bean.get("cookies"));
        })));
    }

    /**
     * 회원가입: 아이디와 닉네임을 저장한다.
     */
    public void userJoin(String id, String password, String passwordRe, String name, String nick, String email,
                         String storeType, String registrationKey, String phone, OnApiListener listener) {
        execute(api.userJoin(id, password, passwordRe, name, nick, email, storeType, registrationKey, phone,
                handler(listener, (bean, entity) -> {
                    UserManager userManager = app.getUserManager();
                    userManager.setUserID(JSON.getString(entity, "mb_id"));
                    userManager.setUserNick(JSON.getString(entity, "mb_nick"));
                })));
    }

    public void findPassowrd(String email, OnApiListener listener) {
        // Empty recorder: a successful request only reaches the listener and nothing is stored.
        execute(api.findPassowrd(email, handler(listener, (bean, entity) -> {
        })));
    }

    /**
     * 사용자 정보: 푸시 설정(mb_8)을 저장한다.
     */
    public void getUserInfo(String id, OnApiListener listener) {
        execute(api.getUserInfo(id, handler(listener, (bean, entity) ->
                app.getUserManager().setUserPush(JSON.getString(entity, "mb_8")))));
    }

    /**
     * 푸시 설정 변경: 바뀐 값(mb_8)을 저장한다.
     */
    public void settingPush(String id, String mb_8, OnApiListener listener) {
        execute(api.settingPush(id, mb_8, handler(listener, (bean, entity) ->
                app.getUserManager().setUserPush(JSON.getString(entity, "mb_8")))));
    }

    private void execute(GHClient client) {
        // addProgress is called before execute so it is in place when the request starts.
        client.addProgress();
        client.execute();
    }

    private GHHandler<JSONObject> handler(final OnApiListener listener, final OnRecord onRecord) {
        return new GHHandler<JSONObject>(1) {
            @Override
            public GBean result(GBean bean, JSONObject entity, int returnCode, String returnMessage, JSONObject responseData) {
                // Only return code 1 counts as success; any other code, such as 0 or -1, shows
                // returnMessage and goes to onFail, so a listener's onFail needs no dialog of its
                // own.
                if (returnCode == 1) {
                    onRecord.record(bean, entity);
                    // The recorder receives entity while the listener receives responseData; these
                    // are separate arguments passed in by GHHandler.
                    listener.onSuccess(responseData);
                } else {
                    showMessage(returnMessage);
                    listener.onFail();
                }
                // Both callbacks return null rather than a bean.
                return null;
            }

            @Override
            public GBean fail(GBean bean, String errorMessage) {
                showMessage(errorMessage);
                listener.onFail();
                return null;
            }
        };
    }

    private void showMessage(String message) {
        new DialogTitleCotent(context).showValidaiton("알림", message);
    }
}

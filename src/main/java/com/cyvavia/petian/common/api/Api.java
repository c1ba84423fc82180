/*
 * Builds GHClient requests for the member and push-registration endpoints. Each method creates a
 * client and sets the URI first, which resets the logged URL and attaches saved cookies and the
 * cancel handler. It then adds form parameters and registers the given GHHandler as both decoder
 * and handler. The client is returned unsent, so the caller can add a progress dialog and then
 * call execute. Push calls send the device's ANDROID_ID and the Firebase token; account calls also
 * attach cookies from the application's UserManager.
 */
package com.cyvavia.petian.common.api;

import android.content.Context;
import android.provider.Settings;

import com.cyvavia.petian.R;
import com.cyvavia.petian.base.BaseApplication;
import com.cyvavia.petian.common.ServerConstants;
import com.cyvavia.petian.manager.UserManager;
import com.google.firebase.iid.FirebaseInstanceId;

public class Api {
	private Context context;
	private UserManager userManager;

	public Api(Context context, UserManager userManager) {
		this.context = context;
		this.userManager = userManager;
	}

    /**
     * Request 로그인
     */
    public GHClient userLogin(String mb_id, String userPW, String storeType, String registrationKey, GHHandler<?> handler) {
        GHClient client = new GHClient(context);
        // setUri must come before addParameter, because it resets the logged URL and would drop
        // parameters added earlier.
        client.setUri(ServerConstants.API_USER_LOGIN);
        client.addParameter("mb_id", mb_id );
        client.addParameter("mb_password", userPW );
        client.addParameter("storeType", storeType );
        client.addParameter("registrationKey", registrationKey );
        // The same handler decodes the body and handles the resulting bean, so its cast type
        // decides how entity is read.
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }

    /**
     * request Today Connect
     * */
    public GHClient sendTodayConnect(GHHandler<?> handler){
        GHClient client = new GHClient(context);
        client.setUri(ServerConstants.API_APP_CONNECT);
        // FirebaseInstanceId.getToken can return null while no token has been generated yet, and
        // the value is sent as is.
        String std_Token_type = FirebaseInstanceId.getInstance().getToken();
        // ANDROID_ID identifies the device as userID for the connect and register calls.
        String std_android_id = Settings.Secure.getString(context.getContentResolver(),   Settings.Secure.ANDROID_ID);
        client.addParameter("userID", std_android_id );
        client.addParameter("token", std_Token_type );
        client.addParameter("storeNumber", ServerConstants.STORE_TYPE );
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }

    /**
     * Request Register
     */
    public GHClient register(GHHandler<?> handler){
        GHClient client = new GHClient(context);
        // Same three parameters as sendTodayConnect, sent to the push registration endpoint
        // instead.
        client.setUri(ServerConstants.PUSH_REGISTER);
        String std_Token_type = FirebaseInstanceId.getInstance().getToken();
        String std_android_id = Settings.Secure.getString(context.getContentResolver(),   Settings.Secure.ANDROID_ID);
        client.addParameter("userID", std_android_id );
        client.addParameter("token", std_Token_type );
        client.addParameter("storeNumber", ServerConstants.STORE_TYPE );
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }
    /**
	 * Request Register
     * */
    public GHClient registerToken(GHHandler<?> handler){
        GHClient client = new GHClient(context);
        client.setUri(ServerConstants.PUSH_LOGIN);
        String std_Token_type = FirebaseInstanceId.getInstance().getToken();
        // userID here is ANDROID_ID with the English app name appended, and mb_id is that app
        // name; for example, id "abc123" and name "App" give userID "abc123App".
        String std_android_id = Settings.Secure.getString(context.getContentResolver(),   Settings.Secure.ANDROID_ID) + context.getString(R.string.app_name_english);
        client.addParameter("userID", std_android_id );
        client.addParameter("token", std_Token_type );
        client.addParameter("storeNumber", ServerConstants.STORE_TYPE );
        client.addParameter("mb_id", context.getString(R.string.app_name_english) );
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }

    /**
     * Request 회원가입
     */
    public GHClient userJoin( String mb_id, String mb_password, String mb_password_re, String mb_name,
                              String mb_nick, String mb_email, String storeType, String registrationKey, String mb_hp, GHHandler<?> handler) {
        GHClient client = new GHClient(context);
        client.setUri(ServerConstants.API_USER_JOIN);
        // Requires the application context to be a BaseApplication, or the cast throws. These
        // cookies come on top of those setUri already attached from SPUtil.
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        client.addCookies(baseApplication.getUserManager().getCookie());
        client.addParameter("mb_id", mb_id );
        client.addParameter("mb_password", mb_password );
        client.addParameter("mb_password_re", mb_password_re );
        client.addParameter("mb_name", mb_name );
        client.addParameter("mb_nick", mb_nick );
        client.addParameter("mb_email", mb_email );
        // storeType and registrationKey are sent as the generic fields mb_9 and mb_10.
        client.addParameter("mb_9", storeType );
        client.addParameter("mb_10", registrationKey );
        client.addParameter("mb_hp", mb_hp );
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }

    /**
     * Request findPassowrd
     * */
    public GHClient findPassowrd(String mb_id, GHHandler<?> handler) {
        GHClient client = new GHClient(context);
        client.setUri(ServerConstants.API_USER_FIND_PASSWORD);
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        client.addCookies(baseApplication.getUserManager().getCookie());
        // The argument is sent under the mb_email key, not mb_id.
        client.addParameter("mb_email", mb_id );
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }

    /**
     * Request getUserInfo
     * */
    public GHClient getUserInfo(String mb_id, GHHandler<?> handler) {
        GHClient client = new GHClient(context);
        client.setUri(ServerConstants.API_USER_FIND_GET_USER_INFO);
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        client.addCookies(baseApplication.getUserManager().getCookie());
        client.addParameter("mb_id", mb_id );
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }

    /**
     * Sends mb_id and an mb_8 value to the settings endpoint, with the same cookie handling as
     * getUserInfo.
     */
    public GHClient settingPush(String mb_id, String mb_8, GHHandler<?> handler) {
        GHClient client = new GHClient(context);
        client.setUri(ServerConstants.API_USER_FIND_SETTING);
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        client.addCookies(baseApplication.getUserManager().getCookie());
        client.addParameter("mb_id", mb_id );
        client.addParameter("mb_8", mb_8 );
        client.setDecoder(handler);
        client.addHandler(handler);
        return client;
    }
}

/*
 * Stores the logged-in user's id, nickname and push setting as strings in a private preferences
 * file, and each getter returns "" until its setter has run. Cookies are not kept here; they are
 * read through SPUtil from its own file.
 */
package com.cyvavia.petian.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavia.petian.util.SPUtil;

import org.apache.commons.httpclient.Cookie;

/**
 * 로그인한 사용자의 정보를 SharedPreferences 에 보관한다(앱을 다시 켜도 남는다).
 */
public class UserManager {

    private static final String PREF_NAME = "user_manager";
    private static final String KEY_ID = "userID";
    private static final String KEY_NICK = "userNick";
    private static final String KEY_PUSH = "userPush";

    private final Context context;
    private final SharedPreferences preferences;

    public UserManager(Context context) {
        // Keeps only the application context, so a manager built from an Activity does not hold
        // that Activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserID() {
        // Returns "" both when nobody has logged in and when the stored id was "".
        return preferences.getString(KEY_ID, "");
    }

    public void setUserID(String userID) {
        // apply returns before the disk write, but a following get already sees the new value.
        preferences.edit().putString(KEY_ID, userID).apply();
    }

    public String getUserNick() {
        return preferences.getString(KEY_NICK, "");
    }

    public void setUserNick(String userNick) {
        preferences.edit().putString(KEY_NICK, userNick).apply();
    }

    /**
     * 푸시 설정 값(mb_8), 모르면 "".
     */
    public String getUserPush() {
        return preferences.getString(KEY_PUSH, "");
    }

    public void setUserPush(String userPush) {
        preferences.edit().putString(KEY_PUSH, userPush).apply();
    }

    /**
     * 로그인 때 저장한 쿠키(SPUtil 이 보관한다).
     */
    public Cookie[] getCookie() {
        return SPUtil.getInstance().getCookie(context);
    }
}

/*
 * Keeps the push registration token in its own private preferences file, separate from
 * UserManager's file.
 */
package com.cyvavia.petian.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 푸시 등록 토큰을 SharedPreferences 에 보관한다.
 */
public class SharedPreferenceManager {

    private static final String PREF_NAME = "push_preference";
    private static final String KEY_REGISTRATION_ID = "registrationId";

    private final SharedPreferences preferences;

    public SharedPreferenceManager(Context context) {
        // The application context is used, so building this from an Activity does not keep that
        // Activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setRegistrationId(String registrationId) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
    }

    /**
     * 저장된 토큰, 없으면 "".
     */
    public String getRegistrationId() {
        return preferences.getString(KEY_REGISTRATION_ID, "");
    }
}

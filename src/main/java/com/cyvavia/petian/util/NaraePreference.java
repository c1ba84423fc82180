package com.cyvavia.petian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 설정 값(가이드 확인 여부 등)을 SharedPreferences 에 보관한다.
 */
public class NaraePreference {

    private static final String PREF_NAME = "narae_preference";

    private final SharedPreferences preferences;

    private NaraePreference(Context context) {
        // Every instance opens the same file through the application context and holds no screen.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // SharedPreferences 는 프레임워크가 캐시하므로 매번 만들어도 같은 저장소를 쓴다.
    public static NaraePreference getInstance(Context context) {
        return new NaraePreference(context);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defaultValue) {
        // defaultValue is returned when the key was never written. A key that holds a non-boolean
        // value throws ClassCastException.
        return preferences.getBoolean(key, defaultValue);
    }
}

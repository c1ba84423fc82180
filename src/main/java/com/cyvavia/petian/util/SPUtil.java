/*
 * Persists cookies between runs. setCookie turns each cookie into a JSON object of domain, name,
 * value and path and stores the array as one string in a private preferences file. getCookie
 * parses that string back into Cookie objects. The single instance holds no state, so every call
 * reads the file through the given context.
 */
package com.cyvavia.petian.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.httpclient.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그인 응답의 쿠키를 SharedPreferences 에 보관한다.
 */
public class SPUtil {

    private static final String PREF_NAME = "sp_util";
    private static final String KEY_COOKIES = "cookies";

    private static final SPUtil instance = new SPUtil();

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        return instance;
    }

    /**
     * 저장된 쿠키, 없으면 빈 배열.
     */
    public Cookie[] getCookie(Context context) {
        // The null default tells "never saved" apart from a saved "[]"; both end as an empty
        // Cookie[].
        String saved = prefs(context).getString(KEY_COOKIES, null);
        if (saved == null) {
            return new Cookie[0];
        }
        try {
            JSONArray array = new JSONArray(saved);
            Cookie[] cookies = new Cookie[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Only the four stored fields come back: expiry is null and secure is false on
                // every restored cookie, and a field missing from the item comes back as "".
                cookies[i] = new Cookie(item.optString("domain"), item.optString("name"), item.optString("value"),
                        item.optString("path"), null, false);
            }
            return cookies;
        } catch (JSONException e) {
            return new Cookie[0];
        }
    }

    /**
     * 쿠키를 저장한다(이전 값은 바뀐다).
     */
    public void setCookie(Context context, Cookie[] cookies) {
        JSONArray array = new JSONArray();
        // A null array still writes "[]", clearing any earlier cookies; org.json drops a key put
        // with null, so a null path is later read as "".
        if (cookies != null) {
            try {
                for (Cookie cookie : cookies) {
                    JSONObject item = new JSONObject();
                    item.put("domain", cookie.getDomain());
                    item.put("name", cookie.getName());
                    item.put("value", cookie.getValue());
                    item.put("path", cookie.getPath());
                    array.put(item);
                }
            } catch (JSONException e) {
                // 문자열과 숫자만 넣으므로 일어나지 않는다.
            }
        }
        prefs(context).edit().putString(KEY_COOKIES, array.toString()).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}

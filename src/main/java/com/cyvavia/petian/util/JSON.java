/*
 * Null-tolerant readers over org.json: each helper turns a null object, missing key or wrong type
 * into a fixed fallback instead of an exception.
 */
package com.cyvavia.petian.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 읽기 도우미: 없는 값은 0, "", null 로 돌려준다.
 */
public class JSON {

    /**
     * JSON 이 아닌 문자열이면 빈 객체를 돌려준다.
     */
    public static JSONObject createObject(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static int getInt(JSONObject object, String key) {
        if (object == null) {
            return 0;
        }
        // optInt also converts numeric strings, so "12" gives 12, while non-numeric text gives 0.
        return object.optInt(key, 0);
    }

    public static String getString(JSONObject object, String key) {
        // isNull is true for a missing key and for JSON null, which optString would otherwise
        // return as the text "null".
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static JSONObject getObject(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        return object.optJSONObject(key);
    }
}

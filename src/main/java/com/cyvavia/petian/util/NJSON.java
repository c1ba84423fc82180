/*
 * Same null-tolerant reading as JSON, but grouped under the nested Obj class and with
 * caller-chosen defaults. A null object or missing key yields the default, and object or array
 * lookups yield null.
 */
package com.cyvavia.petian.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class NJSON {

    /**
     * JSONObject 의 값을 기본값과 함께 꺼낸다.
     */
    public static class Obj {

        public static int getInt(JSONObject object, String key, int defaultValue) {
            if (object == null) {
                return defaultValue;
            }
            return object.optInt(key, defaultValue);
        }

        public static String getString(JSONObject object, String key) {
            // Delegates with "" as the default, matching JSON.getString.
            return getString(object, key, "");
        }

        public static String getString(JSONObject object, String key, String defaultValue) {
            // Checking isNull first returns defaultValue for JSON null instead of the text "null".
            if (object == null || object.isNull(key)) {
                return defaultValue;
            }
            return object.optString(key, defaultValue);
        }

        public static JSONObject getJSONObject(JSONObject object, String key) {
            if (object == null) {
                return null;
            }
            return object.optJSONObject(key);
        }

        public static JSONArray getJSONArray(JSONObject object, String key) {
            if (object == null) {
                return null;
            }
            return object.optJSONArray(key);
        }
    }
}

package com.cyvavia.petian.util;

public class Utils {

    /**
     * 앞뒤 공백을 뺀 문자열, null 이면 "".
     */
    public static String getTrimmedString(String text) {
        // A null input gives "", so callers never receive null.
        return text == null ? "" : text.trim();
    }
}

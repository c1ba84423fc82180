// Stand-in for the richware Valid utility.
package kr.co.richware.util;

public class Valid {

    public static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}

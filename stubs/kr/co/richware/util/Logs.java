// Stand-in for the richware Logs utility.
package kr.co.richware.util;

import android.util.Log;

public class Logs {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

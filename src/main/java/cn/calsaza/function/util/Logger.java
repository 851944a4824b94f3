/*
 * Writes info-level lines to logcat under one fixed tag.
 */
package cn.calsaza.function.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "calsaza";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

/*
 * Thin wrappers over android.util.Log that tag every message LPSDK.
 */
package com.lp.lpsdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "LPSDK";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}

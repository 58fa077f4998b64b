package com.veldero.corelib.util;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log with a default tag.
 */
public class LogUtils {

    private static final String TAG = "dpzg";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

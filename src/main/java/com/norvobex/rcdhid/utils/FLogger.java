/*
 * Thin wrappers over android.util.Log. e(msg) and d(msg) use the fusion_sdk tag, and Ex logs the
 * exception's text together with its stack trace.
 */
package com.norvobex.rcdhid.utils;

import android.util.Log;

public class FLogger {
    private static final String TAG = "fusion_sdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void Ex(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}

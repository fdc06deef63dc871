/*
 * A thin wrapper over android.util.Log at four levels, all under the fixed tag oo_sdk that the
 * tests filter on.
 */
package com.oo.sdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "oo_sdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}

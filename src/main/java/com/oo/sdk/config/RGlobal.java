package com.oo.sdk.config;

import android.content.Context;

/**
 * Keeps the application context that the channel module hands in at init.
 */
public class RGlobal {
    private static Context context;

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed, so an activity handed in is
        // not held on to.
        RGlobal.context = context.getApplicationContext();
    }
}

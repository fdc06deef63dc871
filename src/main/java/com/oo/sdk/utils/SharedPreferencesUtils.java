package com.oo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the new-player flag and the number of ad requests made per ad type.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "oo_sdk_ads";
    private static final String KEY_NEW_PLAYER = "newPlayer";
    /**
     * Each ad type gets its own key. For example, type "Insert" is stored under
     * "adsRequestCount_Insert".
     */
    private static final String KEY_REQUEST_COUNT = "adsRequestCount_";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until setNewPlayerNoAdsTime has been called once, that is on the first launch.
     */
    public static boolean isNewPlayerNoAdsTime(Context context) {
        // A key that was never written reads as true.
        return getPreferences(context).getBoolean(KEY_NEW_PLAYER, true);
    }

    public static void setNewPlayerNoAdsTime(Context context) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        getPreferences(context).edit().putBoolean(KEY_NEW_PLAYER, false).apply();
    }

    public static long getAdsRequestCount(Context context, String type) {
        return getPreferences(context).getLong(KEY_REQUEST_COUNT + type, 0);
    }

    public static void addAdsRequestCount(Context context, String type) {
        // Starts from 0 when unset, so the first call stores 1. BusinessAdTest expects inserts
        // blocked once the count reaches 1000.
        getPreferences(context).edit().putLong(KEY_REQUEST_COUNT + type, getAdsRequestCount(context, type) + 1).apply();
    }
}

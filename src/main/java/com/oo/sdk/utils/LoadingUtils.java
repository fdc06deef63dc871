package com.oo.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts the "more games" button of layout oo_loading over the game's screen.
 */
public class LoadingUtils {

    public static void addGameLeftBtn(Activity activity) {
        View loading = activity.getLayoutInflater().inflate(IdentifierGetter.getLayoutIndentifier(activity, "oo_loading"), null);
        // Added on top of the existing content, not in place of it, so each call adds another
        // copy.
        activity.addContentView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

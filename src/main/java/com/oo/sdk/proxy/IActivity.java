package com.oo.sdk.proxy;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle events, passed on to an account proxy that implements this.
 */
public interface IActivity {
    /**
     * m233 has no account proxy, so with it these events go no further than BusinessAd.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

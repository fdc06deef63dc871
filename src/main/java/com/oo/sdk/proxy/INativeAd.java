/*
 * Native ad flow: init, load, then show with a listener; it has no isReady.
 */
package com.oo.sdk.proxy;

import android.app.Activity;

import com.oo.sdk.proxy.listener.INativeAdProxyListener;

public interface INativeAd {
    void initNative(Activity activity);

    void loadNative();

    void showNative(INativeAdProxyListener listener);
}

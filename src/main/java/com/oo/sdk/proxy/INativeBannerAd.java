/*
 * Native banner: unlike IBannerAd it takes no container; set a listener, then show or hide it.
 */
package com.oo.sdk.proxy;

import android.app.Activity;

import com.oo.sdk.proxy.listener.INativeBannerProxyListener;

public interface INativeBannerAd {
    void initNativeBanner(Activity activity);

    void setNativeBannerListener(INativeBannerProxyListener listener);

    void showNativeBanner();

    void hideNativeBanner();
}

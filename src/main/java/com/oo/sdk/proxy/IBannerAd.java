/*
 * Banner flow: initBanner with the activity, setBannerContainer for placement and layout params,
 * set a listener, then showBanner or hideBanner.
 */
package com.oo.sdk.proxy;

import android.app.Activity;
import android.view.ViewGroup;

import com.oo.sdk.proxy.listener.IBannerProxyListener;

public interface IBannerAd {
    void initBanner(Activity activity);

    void setBannerListener(IBannerProxyListener listener);

    void setBannerContainer(ViewGroup group, ViewGroup.LayoutParams bannerParams);

    void showBanner();

    void hideBanner();
}

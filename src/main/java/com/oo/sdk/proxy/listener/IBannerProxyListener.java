/*
 * Callbacks for a banner becoming visible and for it being closed.
 */
package com.oo.sdk.proxy.listener;

public interface IBannerProxyListener {
    void showBanner();

    void closeBanner();
}

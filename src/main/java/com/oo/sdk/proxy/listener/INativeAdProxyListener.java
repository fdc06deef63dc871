/*
 * Native ad events: shown, failed with a code and message, clicked, closed.
 */
package com.oo.sdk.proxy.listener;

public interface INativeAdProxyListener {
    void onNativeShow();

    void onNativeShowFailed(int errCode, String errMsg);

    void onNativeClick();

    void onNativeClose();
}

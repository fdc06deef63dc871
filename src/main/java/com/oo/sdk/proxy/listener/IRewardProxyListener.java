/*
 * Reward video events. Unlike IFullVideoProxyListener, it has no default methods, so every
 * callback here must be implemented.
 */
package com.oo.sdk.proxy.listener;

public interface IRewardProxyListener {
    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClose();

    void onAdReward();

    void onAdClick();

    void onAdClickSkip();
}

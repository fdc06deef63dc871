package com.oo.sdk.proxy.listener;

/**
 * Only the reward must be handled, so a lambda can serve as the listener.
 */
public interface IFullVideoProxyListener {
    /**
     * The only abstract method. Override onAdClose as well to hear when the video ends.
     */
    void onAdReward();

    default void onAdShowFailed(int code, String message) {
    }

    default void onAdClick() {
    }

    default void onAdClose() {
    }

    default void onAdClickSkip() {
    }
}

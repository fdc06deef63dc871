/*
 * Reward video flow: init with the activity, load, check isReady, then show with an
 * IRewardProxyListener.
 */
package com.oo.sdk.proxy;

import android.app.Activity;

import com.oo.sdk.proxy.listener.IRewardProxyListener;

public interface IRewardAd {
    void initReward(Activity activity);

    void loadReward();

    boolean isReady();

    void showReward(IRewardProxyListener listener);
}

/*
 * Shows a 233 rewarded video in a fixed slot and keeps the shared BusinessAd.isPlayReward flag set
 * while it runs; the full-video proxies read this flag to skip showing. The flag is set on show
 * and cleared on show failure, on close, or by a 60-second main-thread timer if neither callback
 * arrives. Each showReward cancels the timer of an earlier call before posting its own. Events go
 * to the listener from the latest call.
 */
package com.yd.sdk.m233;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.oo.sdk.BusinessAd;
import com.oo.sdk.proxy.IRewardAd;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * @Description：激励视频
 **/

public class ProxyReward implements IRewardAd {

    /**
     * Assigned in initReward and not read anywhere else.
     */
    private WeakReference<Activity> weakReference;

    private IRewardProxyListener mRewardProxyListener;

    /**
     * Main-looper handler used only for the flag timer, so removeCallbacksAndMessages(null)
     * touches nothing else.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initReward(Activity activity) {

        weakReference = new WeakReference<>(activity);

    }

    @Override
    public void loadReward() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showReward(IRewardProxyListener listener) {
        mRewardProxyListener = listener;
        //标记233激励视频展示/未展示
        BusinessAd.isPlayReward = true;
        //60秒后重置isPlayReward，防止没有回调时一直处于播放状态
        //广告展示失败或关闭时也将isPlayReward赋值false
        // The timer of an earlier show is dropped, so it can't clear the flag during this one.
        handler.removeCallbacksAndMessages(null);
        // Not cancelled on close or failure. Its later write of false only repeats what those
        // callbacks did, since any newer show removes it first.
        handler.postDelayed(() -> BusinessAd.isPlayReward = false, 60 * 1000);

        IAdCallback.IVideoIAdCallback iAdCallback = new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                LogUtil.d("233激励视频展示成功");
                if (mRewardProxyListener != null) {
                    mRewardProxyListener.onAdShow();
                }
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                BusinessAd.isPlayReward = false;
                LogUtil.e(String.format("233激励视频展示失败，渠道错误码：%1d,渠道错误信息: %2s", code, msg));

                if (mRewardProxyListener != null) {
                    mRewardProxyListener.onAdShowFailed(code, msg);
                }
                if ("uninitialized verification".equals(msg)) {
                    //未初始化
                } else if ("version not support".equals(msg)) {
                    //版本不支持
                } else if ("ad load timeout".equals(msg)) {
                    //加载超时
                }

            }

            @Override
            public void onAdClick() {
                LogUtil.d("233激励视频被点击");
                if (mRewardProxyListener != null) {
                    mRewardProxyListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                // Cleared before the listener is notified, so a full video requested from
                // onAdClose is not blocked by the flag.
                BusinessAd.isPlayReward = false;
                LogUtil.d("233激励视频关闭");
                if (mRewardProxyListener != null) {
                    mRewardProxyListener.onAdClose();
                }


            }

            @Override
            public void onAdClickSkip() {
                LogUtil.d("233激励视频跳过");
                if (mRewardProxyListener != null) {
                    mRewardProxyListener.onAdClickSkip();
                }
            }

            // This close variant neither clears the flag nor notifies the listener; clearing
            // relies on the no-argument onAdClose or the timer.
            @Override
            public void onAdClose(Boolean aBoolean) {

            }

            // The flag stays set through the reward and is cleared only by close, failure or the
            // timer.
            @Override
            public void onAdReward() {
                LogUtil.d("233激励视频播放完成，可发放奖励");
                if (mRewardProxyListener != null) {
                    mRewardProxyListener.onAdReward();
                }

            }


        };
        MetaAdApi.get().showVideoAd(999000000, iAdCallback);

    }


}

/*
 * Shows a full-screen video in the same 233 slots as the cooldown version, but with no cooldown
 * and no interstitial after close. The only gate is the shared reward flag: while a 233 reward
 * video is flagged as playing, the call is dropped without telling the listener. Callbacks are
 * forwarded to the most recently passed listener.
 */
package com.yd.sdk.m233;

import android.app.Activity;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.oo.sdk.BusinessAd;
import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.IFullVideoAd;
import com.oo.sdk.proxy.listener.IFullVideoProxyListener;
import com.oo.sdk.utils.LogUtil;

/**
 * @Description：无冷却全屏视频
 */

public class ProxyFullVideoNoCD implements IFullVideoAd {

    /**
     * Replaced on every showFullVideo call, including ones dropped by the reward check.
     */
    private IFullVideoProxyListener mFullVideoProxyListener;

    @Override
    public void initFullVideo(Activity activity) {

    }

    @Override
    public void loadFullVideo() {
    }

    /**
     * Always true: there is no preload step, and the SDK is asked to show on demand.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showFullVideo(IFullVideoProxyListener listener) {
        mFullVideoProxyListener = listener;
        //如果正在播放233激励视频,不展示全屏视频
        if (BusinessAd.isPlayReward) {
            LogUtil.d("正在播放激励视频,不展示无冷却全屏视频");
            return;
        }

        //默认全屏视频广告位
        int region_id = 999000001;
        // Reward slot when the config switch is on, otherwise the full-video slot.
        if (ConfigParser.getInstance().isSwitchFullRewardAD()) {
            LogUtil.e("全屏切激励,播放激励视频");
            region_id = 999000000;
        }

        MetaAdApi.get().showVideoAd(region_id, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                LogUtil.d("MetaAdApi FullVideo onAdShow");
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtil.e(String.format("233无冷却全屏视频展示失败，渠道错误码：%1d,渠道错误信息: %2s", code, msg));

                if (mFullVideoProxyListener != null) {
                    mFullVideoProxyListener.onAdShowFailed(code, msg);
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
                LogUtil.d("233无冷却全屏视频被点击");

                if (mFullVideoProxyListener != null) {
                    mFullVideoProxyListener.onAdClick();
                }
            }

            // Unlike the cooldown version, closing here starts no timer and requests no
            // interstitial, so calls can follow back to back.
            @Override
            public void onAdClose() {
                LogUtil.d("233无冷却全屏视频关闭");

                if (mFullVideoProxyListener != null) {
                    mFullVideoProxyListener.onAdClose();
                }


            }

            @Override
            public void onAdClickSkip() {
                LogUtil.d("233无冷却全屏视频跳过");

                if (mFullVideoProxyListener != null) {
                    mFullVideoProxyListener.onAdClickSkip();
                }
            }

            @Override
            public void onAdReward() {
                if (mFullVideoProxyListener != null) {
                    mFullVideoProxyListener.onAdReward();
                }
            }

            // The Boolean close variant is ignored; only the no-argument onAdClose reaches the
            // listener.
            @Override
            public void onAdClose(Boolean aBoolean) {

            }
        });
    }


}

/*
 * Shows a full-screen video in a fixed 233 slot, subject to a cooldown; the reward slot is used
 * instead when the config switch says so. showFullVideo refuses while a 233 reward video is
 * flagged as playing or while the cooldown has not passed. The cooldown clock starts at
 * initFullVideo and restarts when the ad closes, at which point an interstitial is also requested.
 * isReady always answers true and loadFullVideo does nothing, since the SDK call shows directly.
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

import java.util.Date;

/**
 * @Description：全屏视频
 */

public class ProxyFullVideo implements IFullVideoAd {
    /**
     * Epoch milliseconds of the last init or close. If initFullVideo was never called it stays 0,
     * so the first check compares against the whole current epoch time.
     */
    private long lastShowFullVideoTime = 0;

    private IFullVideoProxyListener mFullVideoProxyListener;

    @Override
    public void initFullVideo(Activity activity) {
        lastShowFullVideoTime = new Date().getTime();
    }

    @Override
    public void loadFullVideo() {
    }

    @Override
    public boolean isReady() {
        return true;
    }


    @Override
    public void showFullVideo(IFullVideoProxyListener listener) {
        // Stored before the checks, so even a refused call replaces the listener that later
        // callbacks of an earlier show will reach.
        mFullVideoProxyListener = listener;
        //如果正在播放233激励视频,不展示全屏视频
        if (BusinessAd.isPlayReward) {
            LogUtil.e("正在播放233激励视频,不展示全屏视频");
            return;
        }
        if (!isCanPlayFullScreen()) {
            LogUtil.e("233全屏视频冷却中");
            return;
        }

        //默认全屏视频广告位
        int region_id = 999000001;
        if (ConfigParser.getInstance().isSwitchFullRewardAD()) {
            LogUtil.e("全屏切激励,播放激励视频");
            region_id = 999000000;
        }
        MetaAdApi.get().showVideoAd(region_id, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                LogUtil.d("233全屏视频展示成功");
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtil.e(String.format("233全屏视频展示失败，渠道错误码：%1d,渠道错误信息: %2s", code, msg));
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
                LogUtil.d("233全屏视频被点击");
                if (mFullVideoProxyListener != null) {
                    mFullVideoProxyListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                // Only a close restarts the cooldown. A failed show leaves it untouched, so the
                // next call may try again at once.
                LogUtil.d("233全屏视频关闭");
                if (mFullVideoProxyListener != null) {
                    mFullVideoProxyListener.onAdClose();
                }
                //全屏视频关闭后展示插屏
                BusinessAd.getInstance().showInstertOnClose();
                //刷新冷却计时
                setShowFullScreen();

            }

            @Override
            public void onAdClickSkip() {
                LogUtil.d("233全屏视频跳过");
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

            @Override
            public void onAdClose(Boolean aBoolean) {

            }
        });
    }

    //刷新全屏视频间隔计时
    public void setShowFullScreen() {
        lastShowFullVideoTime = new Date().getTime();
    }

    //全屏视频判断是否可播放
    public boolean isCanPlayFullScreen() {
        long nowDate = new Date().getTime();
        // The cool time is compared with a millisecond difference, and the test is strict.
        // Example: with 30000 and a close at T, calls are blocked up to T+30000 inclusive and
        // allowed from T+30001.
        return nowDate - lastShowFullVideoTime > ConfigParser.getInstance().getVideoCoolTime();
    }


}

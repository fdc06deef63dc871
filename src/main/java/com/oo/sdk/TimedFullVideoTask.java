/*
 * Self-rescheduling Runnable. Each run shows a full-screen video through the ad's proxy when the
 * app is in the foreground and the new-player shield is off. It then reposts itself on the ad's
 * handler after timeNum ms, repeating until removed from it.
 */
package com.oo.sdk;

import android.app.Activity;

import com.oo.sdk.utils.AppUtils;
import com.oo.sdk.utils.LogUtil;

class TimedFullVideoTask implements Runnable {
    final BusinessAd businessAd;
    final Activity activity;
    final long timeNum;

    TimedFullVideoTask(BusinessAd ad, final Activity activity, final long timeNum) {
        this.businessAd = ad;
        this.activity = activity;
        this.timeNum = timeNum;
    }

    @Override
    public void run() {
        LogUtil.i("展示定时视频广告");
        if (AppUtils.isRunningForeground(activity)) {
            LogUtil.i("应用是在前台,展示定时视频广告");
            if (!BusinessAd.getInstance().isNewPlayerShieldAds()) {
                if (businessAd.fullVideoProxyAd != null) {
                    businessAd.fullVideoProxyAd.showFullVideo(null);
                }
            } else {
                LogUtil.e("新用户前期屏蔽广告, 不展示定时全屏");
            }
        } else {
            LogUtil.e("应用不在前台,不展示定时视频广告");
        }
        // Rescheduling happens on every branch, so a skipped show just waits one interval: timeNum
        // 60000 retries a minute later.
        businessAd.mHandler.postDelayed(this, timeNum);
    }
}

/*
 * Repeating Runnable that, on each run while the app is in the foreground, shows an interstitial
 * through showInsertNoCD. It then reposts itself on the ad's handler after timeNum milliseconds,
 * whether or not it showed.
 */
package com.oo.sdk;

import android.app.Activity;

import com.oo.sdk.utils.AppUtils;
import com.oo.sdk.utils.LogUtil;

class TimedInsertTask implements Runnable {
    final BusinessAd businessAd;
    final Activity activity;
    final long timeNum;

    TimedInsertTask(BusinessAd ad, final Activity activity, final long timeNum) {
        this.businessAd = ad;
        this.activity = activity;
        this.timeNum = timeNum;
    }

    @Override
    public void run() {
        LogUtil.i("展示定时插屏广告");
        if (AppUtils.isRunningForeground(activity)) {
            LogUtil.i("应用是在前台,展示定时插屏广告");
            businessAd.showInsertNoCD(null);
        } else {
            LogUtil.e("应用不在前台,不展示定时插屏广告");
        }
        businessAd.mHandler.postDelayed(this, timeNum);
    }
}

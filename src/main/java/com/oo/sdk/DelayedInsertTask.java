/*
 * Runnable that shows an interstitial for the given BusinessAd when run, only if config enables
 * inserts and allows showing one after a full-screen close. It uses the native interstitial when
 * isNativeInter is set, otherwise insertProxyAd if present, else nothing.
 */
package com.oo.sdk;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.utils.LogUtil;

class DelayedInsertTask implements Runnable {
    final BusinessAd businessAd;

    DelayedInsertTask(BusinessAd ad) {
        this.businessAd = ad;
    }

    @Override
    public void run() {
        if (!ConfigParser.getInstance().isOpenInsert()) {
            LogUtil.e("插屏暂未开放");
            return;
        }
        if (!ConfigParser.getInstance().isFullScreenCloseShowInsert()) {
            LogUtil.e("未开放插屏关闭后展示");
            return;
        }
        if (businessAd.isNativeInter) {
            businessAd.showNativeInsert(null);
        } else {
            if (businessAd.insertProxyAd != null) {
                businessAd.insertProxyAd.showInsert(null);
            }
        }
    }
}

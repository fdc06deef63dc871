/*
 * Shows a 233 interstitial in a fixed slot and forwards show, failure, click and close events to
 * the listener given with the latest showInsert call. There is no preload: isReady always answers
 * true and loadInsert does nothing.
 */
package com.yd.sdk.m233;

import android.app.Activity;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.oo.sdk.proxy.IInsertAd;
import com.oo.sdk.proxy.listener.IInsertProxyListener;
import com.oo.sdk.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * @Description：插屏
 **/

public class ProxyInsert implements IInsertAd {

    /**
     * Assigned in initInsert but not read by this class.
     */
    private WeakReference<Activity> weakReference;

    private IInsertProxyListener mInsertProxyListener;

    @Override
    public void initInsert(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void loadInsert() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showInsert(IInsertProxyListener listener) {
        // Replaced on each call, so callbacks still arriving from an earlier interstitial go to
        // the newest listener.
        mInsertProxyListener = listener;
        IAdCallback iAdCallback = new IAdCallback() {
            @Override
            public void onAdShow() {
                LogUtil.d("233插屏展示成功");
                if (mInsertProxyListener != null) {
                    mInsertProxyListener.onInsertShow();
                }

            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtil.e(String.format("233插屏展示失败，渠道错误码：%1d,渠道错误信息: %2s", code, msg));

                if (mInsertProxyListener != null) {
                    mInsertProxyListener.onInsertShowFailed(code, msg);
                }

            }

            @Override
            public void onAdClick() {
                LogUtil.d("233插屏视频被点击");
                if (mInsertProxyListener != null) {
                    mInsertProxyListener.onInsertClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d("233插屏视频关闭");
                if (mInsertProxyListener != null) {
                    mInsertProxyListener.onInsertClose();
                }


            }
        };

        // Called with no readiness check; the outcome arrives only through the callbacks above.
        MetaAdApi.get().showInterstitialAd(999000003, iAdCallback);

    }
}

/*
 * Shows a banner in the 233 ad SDK's fixed banner slot and refreshes it every minute through a
 * main-thread handler, whose message 1 calls showBanner again. Each show cancels any queued
 * refresh and queues a new one, so one refresh is pending at a time. User closes are counted in a
 * static counter shared by all instances. Once it reaches 5, showBanner returns early, and because
 * it queues no refresh then, the refresh loop ends.
 */
package com.yd.sdk.m233;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.utils.LogUtil;

/**
 * @Description：横幅广告
 **/
public class ProxyBanner implements IBannerAd {
    private static final int CHECK_NETWORK = 0x11;
    /**
     * Never reset in this class, so the limit holds for the life of the process.
     */
    private static int closeBannerCnt = 0;
    private IBannerProxyListener mBannerLister;
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtil.d("显示233banner");
                    showBanner();
                    break;
            }

            return true;
        }
    });


    @Override
    public void initBanner(Activity activity) {
    }

    @Override
    public void setBannerListener(IBannerProxyListener listener) {
        mBannerLister = listener;
    }

    @Override
    public void setBannerContainer(ViewGroup group, ViewGroup.LayoutParams bannerParams) {
    }

    @Override
    public void showBanner() {
        // Example: after the fifth close the count is 5. The next timed refresh returns here, and
        // banners stay off.
        if (closeBannerCnt >= 5) {
            LogUtil.d("233banner关闭次数达到上限，暂不显示banner");
            return;
        }
        IAdCallback iAdCallback = new IAdCallback() {
            @Override
            public void onAdShow() {
                LogUtil.d("233banner展示");
                if (mBannerLister != null) {
                    mBannerLister.showBanner();
                }
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtil.e(String.format("233banner展示失败，渠道错误码: %1d,渠道错误信息: %2s", code, msg));
            }

            @Override
            public void onAdClick() {
                LogUtil.d("233banner被点击");
            }

            @Override
            public void onAdClose() {
                LogUtil.d("233banner关闭");
                if (mBannerLister != null) {
                    mBannerLister.closeBanner();
                }
                // Counted after the listener is told, and only for closes the SDK reports.
                closeBannerCnt += 1;
            }
        };
        MetaAdApi.get().showBannerAd(999000002, iAdCallback);
        //设置banner一分钟刷新一次
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    @Override
    public void hideBanner() {
        // Closes the current banner and drops the queued refresh, so it stays hidden until the
        // next showBanner.
        handler.removeMessages(1);
        MetaAdApi.get().closeBannerAd();
    }


}

/*
 * Entry point of the m233 module. ProxyFactory creates it by reflection with newInstance, so it
 * needs a public no-argument constructor. It builds its six proxies once, together with the
 * instance, and every getter hands back that same object. The getters for splash, account and the
 * three native kinds return null, so callers must check for null.
 */
package com.yd.sdk.m233;

import com.oo.sdk.proxy.IAccount;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.proxy.IFormProxy;
import com.oo.sdk.proxy.IFullVideoAd;
import com.oo.sdk.proxy.IInsertAd;
import com.oo.sdk.proxy.INativeAd;
import com.oo.sdk.proxy.INativeBannerAd;
import com.oo.sdk.proxy.INativeInsertAd;
import com.oo.sdk.proxy.IRewardAd;
import com.oo.sdk.proxy.ISplashAd;

/**
 * @Description：233渠道模块入口，无开屏、账号和原生广告
 **/
public class ProxyAd implements IBaseProxyAd {
    /**
     * Created eagerly, so constructing a ProxyAd constructs all six proxies, including kinds a
     * caller may never ask for.
     */
    private final FormProxy formProxy = new FormProxy();
    private final ProxyBanner proxyBanner = new ProxyBanner();
    private final ProxyInsert proxyInsert = new ProxyInsert();
    private final ProxyReward proxyReward = new ProxyReward();
    private final ProxyFullVideo proxyFullVideo = new ProxyFullVideo();
    private final ProxyFullVideoNoCD proxyFullVideoNoCD = new ProxyFullVideoNoCD();

    @Override
    public IFormProxy getFormProxy() {
        return formProxy;
    }

    @Override
    public ISplashAd getSplashProxyAd() {
        return null;
    }

    /**
     * Null is the whole account support of this module; BusinessAd is expected to stop every
     * account call when it sees null.
     */
    @Override
    public IAccount getAccountProxy() {
        return null;
    }

    @Override
    public IBannerAd getBannerProxyAd() {
        return proxyBanner;
    }

    @Override
    public IInsertAd getInsertProxyAd() {
        return proxyInsert;
    }

    @Override
    public IRewardAd getRewardProxyAd() {
        return proxyReward;
    }

    @Override
    public IFullVideoAd getFullVideoProxyAd() {
        return proxyFullVideo;
    }

    @Override
    public IFullVideoAd getFullVideoNoCDProxyAd() {
        // A separate object from the normal full video, though both are served as IFullVideoAd.
        return proxyFullVideoNoCD;
    }

    @Override
    public INativeBannerAd getNativeBannerProxyAd() {
        return null;
    }

    @Override
    public INativeInsertAd getNativeInsertProxyAd() {
        return null;
    }

    @Override
    public INativeAd getNativeProxyAd() {
        return null;
    }
}

package com.oo.sdk.proxy;

/**
 * A channel module's entry point: it hands out the module's proxies, or null for a kind of ad or
 * account the module does not have.
 */
public interface IBaseProxyAd {
    /**
     * Callers must check each result for null, since m233 returns null for splash, account and the
     * three native kinds.
     */
    IFormProxy getFormProxy();

    ISplashAd getSplashProxyAd();

    IAccount getAccountProxy();

    IBannerAd getBannerProxyAd();

    IInsertAd getInsertProxyAd();

    IRewardAd getRewardProxyAd();

    IFullVideoAd getFullVideoProxyAd();

    /**
     * m233 returns a different object here than from getFullVideoProxyAd.
     */
    IFullVideoAd getFullVideoNoCDProxyAd();

    INativeBannerAd getNativeBannerProxyAd();

    INativeInsertAd getNativeInsertProxyAd();

    INativeAd getNativeProxyAd();
}

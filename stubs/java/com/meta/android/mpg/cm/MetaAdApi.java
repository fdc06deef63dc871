package com.meta.android.mpg.cm;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

/**
 * Stand-in for the 233 ad SDK, an ad service that is not rebuilt here. It answers through the
 * callbacks the way the project handles them: init succeeds for a non-empty app key and fails for
 * an empty one; any show before a successful init fails with "uninitialized verification";
 * otherwise a banner or interstitial shows, and a video shows, then rewards and closes once it
 * has played. closeBannerAd closes the banner that is showing.
 */
public class MetaAdApi {
    public static final int ERROR_UNINITIALIZED = 1001;
    public static final int ERROR_INIT = 1002;
    /** How long a video plays before it rewards and closes. */
    public static final long VIDEO_PLAY_MILLIS = 5000;

    private static final MetaAdApi INSTANCE = new MetaAdApi();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private IAdCallback showingBanner;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, InitCallback callback) {
        initialized = appKey != null && !appKey.isEmpty();
        if (initialized) {
            callback.onInitSuccess();
        } else {
            callback.onInitFailed(ERROR_INIT, "app key is empty");
        }
    }

    public void showBannerAd(int regionId, IAdCallback callback) {
        if (failUninitialized(callback)) {
            return;
        }
        showingBanner = callback;
        callback.onAdShow();
    }

    public void closeBannerAd() {
        IAdCallback banner = showingBanner;
        showingBanner = null;
        if (banner != null) {
            banner.onAdClose();
        }
    }

    public void showInterstitialAd(int regionId, IAdCallback callback) {
        if (failUninitialized(callback)) {
            return;
        }
        callback.onAdShow();
    }

    public void showVideoAd(int regionId, IAdCallback.IVideoIAdCallback callback) {
        if (failUninitialized(callback)) {
            return;
        }
        callback.onAdShow();
        handler.postDelayed(() -> {
            callback.onAdReward();
            callback.onAdClose();
        }, VIDEO_PLAY_MILLIS);
    }

    private boolean failUninitialized(IAdCallback callback) {
        if (!initialized) {
            callback.onAdShowFailed(ERROR_UNINITIALIZED, "uninitialized verification");
        }
        return !initialized;
    }
}

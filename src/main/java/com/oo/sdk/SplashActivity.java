/*
 * Shows the ad network's splash when a proxy exists and config enables splash; otherwise it calls
 * actionHome(100) at once. Lifecycle events and permission results are forwarded to the splash
 * proxy, and canJump is cleared on pause and set on resume.
 */
package com.oo.sdk;

import android.os.Bundle;
import android.view.KeyEvent;

import com.oo.sdk.commonlibrary.BeasActivity;
import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.proxy.ISplashAd;

public class SplashActivity extends BeasActivity {
    private ISplashAd splashProxyAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        IBaseProxyAd adProxy = BusinessAd.getInstance().getProxy();
        if (adProxy != null && ConfigParser.getInstance().isOpenSplash()) {
            this.splashProxyAd = adProxy.getSplashProxyAd();
            if (splashProxyAd != null) {
                // Init, load and show are called in this order on the same proxy object.
                splashProxyAd.initSplash(this);
                splashProxyAd.loadSplash();
                splashProxyAd.showSplash();
            }else {
                actionHome(100);
            }
        } else {
            actionHome(100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check precedes the assignment and onPause clears the flag, so a resume that directly
        // follows a pause finds it false and does not call actionHome(0) here.
        if (canJump) {
            actionHome(0);
        }
        canJump = true;
        if (this.splashProxyAd != null) {
            this.splashProxyAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
        if (this.splashProxyAd != null) {
            this.splashProxyAd.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.splashProxyAd != null) {
            this.splashProxyAd.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so the splash cannot be left with them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.splashProxyAd != null) {
            this.splashProxyAd.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the 233 ad SDK's init callback (only the members the project calls).
 */
public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}

/*
 * Reports the outcome of an SDK start: success, or failure with a code and message.
 */
package com.oo.sdk.proxy.listener;

public interface IInitSDKListener {
    void onInitSuccess();

    void onInitFailed(int code, String message);
}

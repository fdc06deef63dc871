/*
 * Starts an SDK in two stages, first with a Context and then with an Activity, each reporting
 * through IInitSDKListener.
 */
package com.oo.sdk.proxy;

import android.app.Activity;
import android.content.Context;

import com.oo.sdk.proxy.listener.IInitSDKListener;

public interface IFormProxy {
    void applicationInit(Context context, IInitSDKListener listenerInit);

    void initSDK(Activity activity, IInitSDKListener listener);
}

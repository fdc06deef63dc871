/*
 * Account operations a channel module may offer. Login, exit and pay each take a listener,
 * checkRoot answers with a boolean, and privacy and attachInit return nothing.
 */
package com.oo.sdk.proxy;

import android.app.Activity;
import android.content.Context;

import com.oo.sdk.proxy.listener.IExitProxyListener;
import com.oo.sdk.proxy.listener.ILoginProxyListener;
import com.oo.sdk.proxy.listener.IPayProxyListener;

public interface IAccount {
    void login(Activity activity, ILoginProxyListener listener);

    void exit(Activity activity, IExitProxyListener listener);

    void pay(Activity activity, String itemName, int price, IPayProxyListener listener);

    void privacy(Activity activity);

    void attachInit(Context context);

    boolean checkRoot(Context context);
}

package com.oo.sdk.factory;

import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.utils.LogUtil;

/**
 * Finds the proxy of a channel's module, the class com.yd.sdk.&lt;channel&gt;.ProxyAd. Every channel
 * whose name contains "m233" (as BusinessAd.init reads it) gets the one 233 module, m233. A channel
 * whose module is not in the app gets null.
 */
public class ProxyFactory {

    public static IBaseProxyAd getProxy(String channel) {
        try {
            // Every channel containing "m233", such as "m233_x", maps to the one module m233.
            String module = channel.contains("m233") ? "m233" : channel;
            // All of these land in the catch and give null: a missing class, a class that is not
            // an IBaseProxyAd, no public no-arg constructor, or a null channel.
            return (IBaseProxyAd) Class.forName("com.yd.sdk." + module + ".ProxyAd").newInstance();
        } catch (Exception e) {
            LogUtil.e("渠道模块不存在: " + channel);
            return null;
        }
    }
}

package com.oo.sdk.factory;

import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.utils.LogUtil;

/**
 * Finds the proxy of a channel's module, the class com.yd.sdk.&lt;channel&gt;.ProxyAd. A channel
 * whose module is not in the app gets null.
 */
public class ProxyFactory {

    public static IBaseProxyAd getProxy(String channel) {
        try {
            return (IBaseProxyAd) Class.forName("com.yd.sdk." + channel + ".ProxyAd").newInstance();
        } catch (Exception e) {
            LogUtil.e("渠道模块不存在: " + channel);
            return null;
        }
    }
}

/*
 * Checks ProxyFactory.getProxy by channel name: "m233" and "m233gai" both give the m233 ProxyAd,
 * and "oppo" gives null.
 */
package com.oo.sdk.factory;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyFactoryTest {

    @Test
    public void everyM233ChannelGetsTheM233ModuleAndOthersOnlyTheirOwn() {
        assertTrue(ProxyFactory.getProxy("m233") instanceof com.yd.sdk.m233.ProxyAd);
        assertTrue(ProxyFactory.getProxy("m233gai") instanceof com.yd.sdk.m233.ProxyAd);
        assertNull(ProxyFactory.getProxy("oppo"));
    }
}

/*
 * Checks BusinessAd without the game's full setup. The first test uses the singleton before any
 * init and expects nothing to be ready and a reward request to fail with code 400. The second test
 * attaches a bare Activity and expects the m233 module, which has no account proxy, to absorb
 * every account and lifecycle call without starting anything or touching a listener.
 */
package com.oo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oo.sdk.proxy.listener.IRewardProxyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessAdBeforeInitTest {

    @Test
    public void beforeInitNothingIsReadyAndTheRewardFailsWith400() {
        BusinessAd ad = BusinessAd.getInstance();
        List<String> heard = new ArrayList<>();
        // Neither the reward nor the full video is ready before any init.
        assertFalse(ad.isReadyReward());
        assertFalse(ad.isReadyFullVideo());
        ad.showReward(new IRewardProxyListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdShowFailed(int code, String message) {
                heard.add(code + " " + message);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdReward() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClickSkip() {
            }
        });
        // Idling runs any posted callback before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback is heard: a failure with code 400, and no show.
        assertEquals(List.of("400 激励视频播放失败"), heard);
    }

    @Test
    public void m233HasNoAccountSoAccountAndLifecycleCallsStopAtTheLibrary() {
        BusinessAd ad = BusinessAd.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // attachInit with a plain Activity chooses the module; the class name check proves it is
        // m233's ProxyAd.
        ad.attachInit(activity);
        assertEquals("com.yd.sdk.m233.ProxyAd", ad.getProxy().getClass().getName());
        assertEquals(null, ad.getProxy().getAccountProxy());
        assertFalse(ad.checkRoot(activity));
        // Null listeners are passed on purpose. If any of these calls reached its listener, the
        // test would fail with a NullPointerException.
        ad.login(activity, null);
        ad.exit(activity, null);
        ad.pay(activity, "coins", 6, null);
        ad.privacy(activity);
        ad.onResume(activity);
        ad.onPause(activity);
        ad.onActivityResult(activity, 1, 0, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // None of the calls started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

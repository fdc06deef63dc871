/*
 * Exercises BusinessAd's gates on a game launched against the StubServer. Before each test,
 * launchGame clears the static reward flag, the touch counter and ConfigParser's bean and event
 * map, re-reads the config, launches YdActivity and waits for a fresh bean. Each test then edits
 * bean fields or evnetMap entries and advances the main looper with pass to trigger ads. Outcomes
 * are read from three places: the heard list filled by the shared listeners, counts of exact
 * oo_sdk log lines, and SharedPreferencesUtils request counters.
 */
package com.oo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.oo.Host;
import com.oo.YdActivity;
import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.proxy.listener.IFullVideoProxyListener;
import com.oo.sdk.proxy.listener.IInsertProxyListener;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessAdTest {
    private final BusinessAd ad = BusinessAd.getInstance();
    private final List<String> heard = new ArrayList<>();
    private StubServer server;
    private YdActivity game;

    @Before
    public void launchGame() throws Exception {
        server = Host.startServer();
        // BusinessAd is a singleton with static state, so this reset keeps one test's flags and
        // config from changing the gates in the next test.
        BusinessAd.isPlayReward = false;
        ad.touchScreenCnt = 0;
        ConfigParser.bean = null;
        ConfigParser.evnetMap.clear();
        // The bean was just set to null, so the settle call below can only pass once a newly
        // parsed config has arrived.
        ConfigParser.getInstance().init(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(YdActivity.class).setup().get();
        Host.settle(() -> ConfigParser.bean != null);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Only the main looper's clock moves; unlike Host.settle, there is no real sleep here.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts exact matches, so a message logged twice counts as 2 and a longer message containing
     * it counts as 0.
     */
    private static long logged(String message) {
        return Host.logs("oo_sdk").stream().filter(message::equals).count();
    }

    /**
     * The listeners append to heard in call order, so a test can compare whole sequences such as
     * show, reward, close.
     */
    private final IRewardProxyListener rewardListener = new IRewardProxyListener() {
        @Override
        public void onAdShow() {
            heard.add("show");
        }

        @Override
        public void onAdShowFailed(int code, String message) {
            heard.add("failed " + code);
        }

        @Override
        public void onAdClose() {
            heard.add("close");
        }

        @Override
        public void onAdReward() {
            heard.add("reward");
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClickSkip() {
        }
    };

    private final IInsertProxyListener insertListener = new IInsertProxyListener() {
        @Override
        public void onInsertShow() {
            heard.add("insert");
        }

        @Override
        public void onInsertShowFailed(int code, String message) {
        }

        @Override
        public void onInsertClick() {
        }

        @Override
        public void onInsertClose() {
        }
    };

    /**
     * Only reward and close are overridden; the other default methods record nothing.
     */
    private final IFullVideoProxyListener videoListener = new IFullVideoProxyListener() {
        @Override
        public void onAdReward() {
            heard.add("video reward");
        }

        @Override
        public void onAdClose() {
            heard.add("video close");
        }
    };

    @Test
    public void bannerShowsRefreshesHidesAndStopsAfterFiveCloses() {
        // By now the first banner has already been shown, before the listener is set, so that show
        // appears in the log but not in heard.
        pass(4000);
        ad.setBannerListener(new IBannerProxyListener() {
            @Override
            public void showBanner() {
                heard.add("banner");
            }

            @Override
            public void closeBanner() {
                heard.add("closed");
            }
        });
        assertEquals(1, logged("233banner展示"));
        // A minute later, a refresh has called the listener exactly once.
        pass(60000);
        assertEquals(List.of("banner"), heard);
        // Hidden, the banner is not refreshed.
        ad.hideBanner();
        pass(60000);
        assertEquals(List.of("banner", "closed"), heard);

        // The expected total of 10 works out as follows. The list starts with 2 entries. The first
        // round adds only banner, since the banner is already hidden. The next three rounds add
        // closed and banner each. The last round adds only closed. That gives 2 + 1 + 3×2 + 1 =
        // 10.
        for (int i = 0; i < 5; i++) {
            ad.hideBanner();
            ad.showBanner();
            pass(1);
        }
        // The fifth close reaches the cap, so the fifth show does nothing.
        assertEquals(10, heard.size());
        assertEquals("closed", heard.get(9));
        assertTrue(Host.logs("oo_sdk").contains("233banner关闭次数达到上限，暂不显示banner"));
        // A further minute adds nothing, so no refresh happens once the cap is reached.
        pass(60000);
        assertEquals(10, heard.size());
    }

    @Test
    public void insertGatesRunInOrderAndOnlyPassedRequestsCount() {
        pass(4000);
        // A minute of insert cool time refuses the insert right after startup; the refusal is
        // logged but never reaches the listener.
        ConfigParser.bean.noShieldCityInsertCoolTime = 60000;
        ad.showInsert(insertListener);
        pass(1);
        assertEquals(List.of(), heard);
        assertTrue(Host.logs("oo_sdk").contains("插屏播放的间隔过短"));

        // With the cool time at 0, the same call shows the insert and the Insert counter becomes
        // 1, so the refused request above was not counted.
        ConfigParser.bean.noShieldCityInsertCoolTime = 0;
        ad.showInsert(insertListener);
        pass(1);
        assertEquals(List.of("insert"), heard);
        assertEquals(1, SharedPreferencesUtils.getAdsRequestCount(game, "Insert"));

        // A 0,0 switch leaves no open hour. Both the normal and the NoCD request are expected to
        // be refused, and neither is counted.
        ConfigParser.bean.insertSwitch = "0,0";
        ad.showInsert(insertListener);
        ad.showInsertNoCD(insertListener);
        pass(1);
        assertEquals(1, heard.size());

        // Back at 0,24 with the minute of cool time restored, only showInsertNoCD gets through,
        // since it skips the cool time, and the counter reaches 2.
        ConfigParser.bean.insertSwitch = "0,24";
        ConfigParser.bean.noShieldCityInsertCoolTime = 60000;
        ad.showInsertNoCD(insertListener);
        pass(1);
        assertEquals(2, heard.size());
        assertEquals(2, SharedPreferencesUtils.getAdsRequestCount(game, "Insert"));

        // The loop runs for i = 2 to 999, which is 998 times, so the counter goes from 2 to 2 +
        // 998 = 1000. The next request is then refused at the cap.
        for (int i = 2; i < 1000; i++) {
            SharedPreferencesUtils.addAdsRequestCount(game, "Insert");
        }
        ad.showInsertNoCD(insertListener);
        pass(1);
        assertEquals(2, heard.size());
        assertTrue(Host.logs("oo_sdk").contains("插屏请求次数达上限，屏蔽请求"));
    }

    @Test
    public void newPlayerIsShieldedOnTheFirstLaunchOnlyAndTheBannerRetries() {
        // Set before the first pass, so the first launch falls inside a new-player window of
        // 600000 ms, which is ten minutes.
        ConfigParser.evnetMap.put("newPlayerNoAdsTime", "600000");
        pass(4000);
        assertTrue(ad.isNewPlayerShieldAds());
        ad.showInsert(insertListener);
        ad.showFullVideo(videoListener);
        pass(1);
        assertEquals(List.of(), heard);
        // While the player is shielded, the regular banner is held back as well as the insert and
        // the full video.
        assertEquals(0, logged("展示普通banner广告"));

        // With the window set to 0, the banner is expected to show within 20 seconds through its
        // retries.
        ConfigParser.evnetMap.put("newPlayerNoAdsTime", "0");
        pass(20000);
        assertEquals(1, logged("展示普通banner广告"));

        // A second launch with the window back at ten minutes is expected not to be shielded,
        // because the first launch already used up the new-player flag.
        ConfigParser.evnetMap.put("newPlayerNoAdsTime", "600000");
        Robolectric.buildActivity(YdActivity.class).setup();
        pass(1);
        assertFalse(ad.isNewPlayerShieldAds());
    }

    @Test
    public void rewardPlaysRewardsAndBlocksFullVideosWhilePlaying() {
        pass(4000);
        assertTrue(ad.isReadyReward());
        ad.showReward(rewardListener);
        // isPlayReward turns true as soon as the reward starts, and it blocks a full video
        // requested in the meantime.
        pass(1);
        assertTrue(BusinessAd.isPlayReward);
        ad.showFullVideo(videoListener);
        pass(1);
        assertTrue(Host.logs("oo_sdk").contains("正在播放233激励视频,不展示全屏视频"));

        // After six seconds the reward has finished in the order show, reward, close, and the flag
        // is cleared, so the next full video plays.
        pass(6000);
        assertEquals(List.of("show", "reward", "close"), heard);
        assertFalse(BusinessAd.isPlayReward);
        ad.showFullVideo(videoListener);
        pass(6000);
        assertEquals(List.of("show", "reward", "close", "video reward", "video close"), heard);
    }

    @Test
    public void fullVideoCoolsDownAndItsCloseBringsAnInsert() {
        pass(4000);
        assertTrue(ad.isReadyFullVideo());
        // A minute of no-timing video cool time refuses the first full video right after startup.
        ConfigParser.bean.noShieldCityNoTimingVideoCoolTime = 60000;
        ad.showFullVideo(videoListener);
        pass(1);
        assertTrue(Host.logs("oo_sdk").contains("233全屏视频冷却中"));

        ConfigParser.bean.noShieldCityNoTimingVideoCoolTime = 0;
        // The insert shows first. About a second after the video closes, another insert follows,
        // which brings the insert log count to two.
        ad.showInsert(insertListener);
        ad.showFullVideo(videoListener);
        pass(6000);
        assertEquals(List.of("insert", "video reward", "video close"), heard);
        pass(1000);
        assertEquals(2, logged("233插屏展示成功"));

        ConfigParser.bean.noShieldCityNoTimingVideoCoolTime = 60000;
        // With switchFullRewardAD at 100, the two calls together are expected to produce one
        // switch to a reward video and one more reward-and-close pair in heard.
        ConfigParser.evnetMap.put("switchFullRewardAD", "100");
        ad.showFullVideo(videoListener);
        ad.showFullVideoNoCD(videoListener);
        pass(6000);
        assertEquals(1, logged("全屏切激励,播放激励视频"));
        assertEquals(List.of("insert", "video reward", "video close", "video reward", "video close"), heard);
        // Every request past BusinessAd's gates counts, also those the proxy's cool time refuses.
        assertEquals(4, SharedPreferencesUtils.getAdsRequestCount(game, "Video"));
    }

    @Test
    public void timedVideoAndInsertRunOnTheirIntervals() {
        // The timing switch is open all day, with a 30 s interval for the timed video, a 20 s
        // timed insert, and openCoinTip at 100.
        ConfigParser.bean.noShieldCityTimingSwitch = "0,24";
        ConfigParser.bean.noShieldCityTimingVideoCoolTime = 30000;
        ConfigParser.evnetMap.put("timingInsert", "20000");
        ConfigParser.evnetMap.put("openCoinTip", "100");
        pass(4000);
        // Twenty seconds after the timers start, the first timed insert has shown.
        pass(20000);
        assertEquals(1, logged("233插屏展示成功"));
        // At 36 s the 30 s timed video has had six seconds to finish and grant its coin toast.
        pass(10000 + 6000);
        assertEquals("定时视频广告金币奖励发放成功", ShadowToast.getTextOfLatestToast());
        // At 66 s a second timed video, due at 60 s, brings the count to two.
        pass(30000);
        assertEquals(2, logged("233全屏视频展示成功"));
    }

    @Test
    public void mistouchAdsFollowTheirRatesAndTouchesTheCount() {
        pass(4000);
        // A frequent-mistouch rate of 0 is expected to stop the frequent variant, so only the
        // normal call shows a reward.
        ConfigParser.evnetMap.put("buttonMistouchFrequentlyRate", "0");
        ad.showMistakeNormalRewardAd();
        ad.showMistakeFrequentlyRewardAd();
        pass(6000);
        assertEquals(1, logged("233激励视频展示成功"));

        // With the threshold at 3, the first two touches show nothing. The third touch shows a
        // full video and resets touchScreenCnt to 0.
        ConfigParser.evnetMap.put("mistakeclickscreencnt", "3");
        ad.showTouchClickAd();
        ad.showTouchClickAd();
        pass(1);
        assertEquals(0, logged("MetaAdApi FullVideo onAdShow"));
        ad.showTouchClickAd();
        pass(1);
        assertEquals(1, logged("MetaAdApi FullVideo onAdShow"));
        assertEquals(0, ad.touchScreenCnt);
    }

    @Test
    public void rewardButtonOpensTheDialogWhosePlayShowsTheReward() {
        pass(4000);
        ad.addRewardBtn(game, rewardListener);
        // The icon is expected to be visible after seven seconds even though
        // isShowRewardBtn(false) was called before the button appeared.
        ad.isShowRewardBtn(game, false);
        pass(7000);
        int iconId = game.getResources().getIdentifier("btn_icon_1", "id", game.getPackageName());
        View icon = game.findViewById(iconId);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Called now, false hides both the icon and its parent.
        ad.isShowRewardBtn(game, false);
        pass(1);
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.GONE, ((View) icon.getParent()).getVisibility());
        ad.isShowRewardBtn(game, true);
        pass(1);

        // Clicking the icon opens AdDialog. The test expects the dialog to be closed right after
        // its play click and the reward to play out within six seconds.
        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(game.getResources().getIdentifier("play_ad", "id", game.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
        pass(6000);
        assertEquals(List.of("show", "reward", "close"), heard);

        // After the activity is recreated, its new button opens a dialog on the new activity.
        YdActivity recreated = Robolectric.buildActivity(YdActivity.class).setup().get();
        // The second button must open its dialog on the new activity, not on the activity that was
        // current when the first button was added.
        ad.addRewardBtn(recreated, rewardListener);
        pass(7000);
        recreated.findViewById(iconId).performClick();
        // Dialog wraps its context in a ContextThemeWrapper, so the activity is the wrapper's base
        // context.
        assertEquals(recreated, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void permissionNoticeListsEachPermission() {
        // One row per permission_title entry is expected in the toast's layout_list.
        ad.showPermissionMsg(game);
        pass(1);
        // getView returns the layout here because PermissionToast sets its own view on the toast.
        View toast = ShadowToast.getLatestToast().getView();
        ViewGroup list = toast.findViewById(game.getResources().getIdentifier("layout_list", "id", game.getPackageName()));
        assertEquals(game.getResources().getStringArray(game.getResources().getIdentifier("permission_title", "array", game.getPackageName())).length,
                list.getChildCount());
    }
}

/*
 * Drives YdActivity the way the engine does, through onJniCall strings of the form
 * Action!@@@@!data, against the StubServer. It checks the effects in the oo_sdk and ydgame log
 * tags and in the latest toast. Each test launches a fresh activity, waits until ConfigParser.bean
 * is set, then idles a further four seconds. The send helper idles six seconds after each command,
 * so ad callbacks can land before the next check.
 */
package com.oo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oo.sdk.config.ConfigParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameCommandsTest {
    private StubServer server;
    private YdActivity game;

    @Before
    public void startGame() throws Exception {
        server = Host.startServer();
        game = Robolectric.buildActivity(YdActivity.class).setup().get();
        // Fails the setup if the config has not arrived within the tries Host.settle allows.
        Host.settle(() -> ConfigParser.bean != null);
        // SDK init is done; banner and timers start 4 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private void send(String command) {
        game.onJniCall(command);
        // Every command gets the same six seconds of looper time before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void engineCommandsReachTheAds() {
        List<String> sdk = Host.logs("oo_sdk");
        assertTrue(sdk.contains("233SDK初始化成功"));
        assertTrue(sdk.contains("233banner展示"));

        // A command may carry no data.
        send("HideBanner!@@@@!");
        assertTrue(Host.logs("oo_sdk").contains("233banner关闭"));
        send("ShowBanner!@@@@!0");
        // Two shows: the banner shown at startup and the one after ShowBanner.
        assertEquals(2, count("233banner展示"));
        send("ShowRewarVideoAd!@@@@!level1");
        assertTrue(Host.logs("ydgame").contains("观看广告完成！"));
        send("ShowInsert!@@@@!level1");
        assertTrue(Host.logs("oo_sdk").contains("233插屏展示成功"));
        send("ShowFullScreen!@@@@!level1");
        assertTrue(Host.logs("oo_sdk").contains("233全屏视频展示成功"));
        send("ShowMistakeRewardAd!@@@@!0");
        send("ShowMistakeRewardAd2!@@@@!0");
        // Three shows: the reward video from ShowRewarVideoAd plus one for each of the two mistake
        // commands.
        assertEquals(3, count("233激励视频展示成功"));
        send("ShowToast!@@@@!0");
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownActionOnlyLogsAndMissingSeparatorThrows() {
        int before = Host.logs("oo_sdk").size();
        send("Jump!@@@@!1");
        assertTrue(Host.logs("ydgame").contains("callJava: Jump"));
        // The oo_sdk log size is unchanged, so the unknown action reached no ad.
        assertEquals(before, Host.logs("oo_sdk").size());

        game.onJniCall("ShowBanner");
        // onJniCall itself returns normally; the ArrayIndexOutOfBoundsException is expected only
        // when the main looper runs the queued work.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    private long count(String message) {
        return Host.logs("oo_sdk").stream().filter(message::equals).count();
    }
}

/*
 * Starts the game activity with no active network and a stub server, then follows the retry
 * dialog. A retry while still offline closes the dialog, and after four seconds of looper time a
 * new one shows. Once the saved network info is restored, a retry closes the dialog and no new one
 * appears within eight seconds.
 */
package com.yd.sdk.m233;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.oo.Host;
import com.oo.YdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

    @Test
    public void retryDialogShowsUntilTheNetworkIsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected info is saved before clearing so it can be restored for the second retry.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try (StubServer server = Host.startServer()) {
            YdActivity game = Robolectric.buildActivity(YdActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog first = ShadowDialog.getLatestDialog();
            assertTrue(first.isShowing());

            retry(game, first);
            assertFalse(first.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Dialog second = ShadowDialog.getLatestDialog();
            // assertNotSame proves that a new dialog was built rather than the first one being
            // shown again.
            assertNotSame(first, second);
            assertTrue(second.isShowing());

            shadowOf(connectivity).setActiveNetworkInfo(up);
            retry(game, second);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            // The latest dialog is still the second one, so no further dialog opened after the
            // network came back.
            assertSame(second, ShadowDialog.getLatestDialog());
            assertFalse(second.isShowing());
        }
    }

    /**
     * Looks up bt_retry by resource name in the activity's package and clicks it.
     */
    private static void retry(YdActivity game, Dialog dialog) {
        dialog.findViewById(game.getResources().getIdentifier("bt_retry", "id", game.getPackageName())).performClick();
    }
}

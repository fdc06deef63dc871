/*
 * Drives the launch chain under Robolectric. The notice screen is built first. Then the main
 * looper's clock is advanced and the intent it started is used to build the splash screen, whose
 * own start of the game activity is read back. Each step relies on the intent captured in the step
 * before it.
 */
package com.oo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void launcherShowsNoticeThenSplashThenGame() {
        NoticeSplashActivity notice = Robolectric.buildActivity(NoticeSplashActivity.class).setup().get();
        View year = notice.findViewById(notice.getResources().getIdentifier("id_year_view", "id", notice.getPackageName()));
        int year8 = notice.getResources().getIdentifier("year_8", "drawable", notice.getPackageName());
        // The year view's background must have been created from the year_8 drawable, which the
        // shadow records as a resource id.
        assertEquals(year8, shadowOf(year.getBackground()).getCreatedFromResId());

        // Advancing the main looper by 2.5 seconds runs whatever the notice screen scheduled, so
        // the next started activity must be the splash screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent splashIntent = shadowOf(notice).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gameIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.oo.YdActivity", gameIntent.getComponent().getClassName());
    }
}

/*
 * Base activity that, on creation, sets portrait or landscape from the "screen_orientation"
 * placement value and goes full screen with the navigation bar hidden. Subclasses call actionHome
 * to hand off to the game's main activity. That hand-off only happens on a call made after canJump
 * has become true.
 */
package com.oo.sdk.commonlibrary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.oo.sdk.utils.PlacementIdUtil;

import java.util.Map;

public class BeasActivity extends Activity {
    /**
     * Starts false; the first actionHome call only sets it, and later calls schedule the launch.
     */
    protected boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Map<String, String> placements = PlacementIdUtil.getOtherPlacements(this);

        //screen_orientation 为 "1" 时竖屏，否则横屏
        if ("1".equals(placements.get("screen_orientation"))) {
            //设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //设置为横屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
    }

    /**
     * Two-step gate: a subclass must call this twice, for example from two separate events, before
     * anything happens. The second call posts the launch on the main looper after time
     * milliseconds.
     */
    protected void actionHome(long time) {
        if (canJump) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.postDelayed(() -> {
                Map<String, String> placements = PlacementIdUtil.getOtherPlacements(BeasActivity.this);
                // The class name comes from the "game_main" placement and is resolved inside this
                // app's own package.
                ComponentName comp = new ComponentName(getPackageName(), placements.get("game_main"));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(comp);
                startActivity(intent);
                finish();
            }, time);
        } else
            canJump = true;
    }
}

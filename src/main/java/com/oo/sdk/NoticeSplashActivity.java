/*
 * First launch screen. The "channel" placement decides whether to show the notice layout at once,
 * initialize the ad SDK first, or show an agreement dialog before initializing. Once
 * initialization reports success or failure, initSplash fills the notice layout with channel text
 * and an age badge, then after a 2500 ms animation starts SplashActivity and finishes itself.
 */
package com.oo.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oo.sdk.commonlibrary.BeasActivity;
import com.oo.sdk.commonlibrary.DialogAgreement;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.utils.IdentifierGetter;
import com.oo.sdk.utils.PlacementIdUtil;

public class NoticeSplashActivity extends BeasActivity {

    private String channel;
    boolean hasEnterGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it closes at once instead of running the
        // launch flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // The placements must contain "channel": a null value would throw on the equals calls
        // below.
        channel = PlacementIdUtil.getOtherPlacements(this).get("channel");
        // "m233" skips both the dialog and SDK init, "m233gai" initializes without the dialog, and
        // any other channel shows the agreement first.
        if (channel.equals("m233")) {
            initSplash();
        } else if (channel.equals("m233gai")) {
            initSDK();
        } else {
            DialogAgreement.show(this, new DialogAgreement.AgreementListener() {
                @Override
                public void agree() {
                    if (channel.equals("oppo")) {
                        // For "oppo", initialization runs only when checkRoot returns false; when
                        // it returns true, nothing here moves past the dialog.
                        if(!BusinessAd.getInstance().checkRoot(NoticeSplashActivity.this)) {
                            initSDK();
                        }
                    }else {
                        initSDK();
                    }
                }

                @Override
                public void disagree() {

                }
            });
        }
    }

    private void initSDK() {
        // Success and failure lead to the same splash, so a failed init does not block launch;
        // runOnUiThread is used because initSplash sets content and touches views.
        BusinessAd.getInstance().applicationInit(getApplication(), new IInitSDKListener() {
            @Override
            public void onInitSuccess() {
                NoticeSplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSplash();
                    }
                });
            }

            @Override
            public void onInitFailed(int code, String message) {
                NoticeSplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSplash();
                    }
                });
            }
        });
    }

    private void initSplash() {
        setContentView(IdentifierGetter.getLayoutIndentifier(this, "activity_notice"));
        LinearLayout splash = findViewById(IdentifierGetter.getIDIndentifier(this, "activity_splash"));
        // Author and number text are filled only for the oppo channel; other channels keep the
        // layout's own text.
        if ("oppo".equals(channel)) {
            TextView tvAuthor = findViewById(IdentifierGetter.getIDIndentifier(this, "tv_author"));
            tvAuthor.setText(PlacementIdUtil.getPlacements(this, channel).get("app_author"));
            TextView tvNumber = findViewById(IdentifierGetter.getIDIndentifier(this, "tv_number"));
            tvNumber.setText(PlacementIdUtil.getPlacements(this, channel).get("app_number"));
        }
        View yearView = findViewById(IdentifierGetter.getIDIndentifier(this, "id_year_view"));
        // The "age" placement must be an integer string or parseInt throws.
        int age = Integer.parseInt(PlacementIdUtil.getOtherPlacements(this).get("age"));
        switch (age) {
            case 8:
                age = 8;
                break;
            case 12:
                age = 12;
                break;
            case 16:
                age = 16;
                break;
        }
        // The badge drawable is looked up by name: age 12 gives "year_12".
        yearView.setBackgroundResource(IdentifierGetter.getDrawableIdentifier(this, "year_" + age));
        // Alpha goes from 1 to 1, so nothing visibly fades; the animation acts as a 2500 ms timer
        // whose end starts the next screen.
        AlphaAnimation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(2500);
        splash.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(NoticeSplashActivity.this, SplashActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the next activity does not return to
                // it.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}

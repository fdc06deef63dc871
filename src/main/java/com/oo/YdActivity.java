/*
 * Bridges a Unity player activity to the ad helper. Native code receives this activity through
 * registerCallBack, and strings arriving on any thread through onJniCall are queued on a
 * main-looper handler, which passes them to callJava to run the ad action named before the
 * separator. onCreate registers the callback first, then initializes the BusinessAd singleton with
 * this activity, and one second later calls registerUnityHook on the main thread. Reward outcomes
 * are recorded in two flags set from the reward listener.
 */
package com.oo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.unity3d.player.UnityPlayerActivity;

public class YdActivity extends UnityPlayerActivity {
    /**
     * Set to true when the reward listener's onAdReward fires.
     */
    private boolean bGetReward = false;
    /**
     * Set to true when the reward listener's onAdShowFailed fires.
     */
    private boolean bFailReward = false;
    /**
     * Native method that hands this activity object to native code.
     */
    public native void registerCallBack(Object obj);

    final static int HANDLER_MSG_CALLJAVA = 1000;
    /**
     * Bound to the main looper, so callJava and the ad and toast calls it makes run on the UI
     * thread, whichever thread sent the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Only HANDLER_MSG_CALLJAVA is acted on; every message, handled or not, still reaches
            // the superclass handler.
            switch (message.what) {
                case HANDLER_MSG_CALLJAVA:
                    callJava((String) message.obj);
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // This local handler shadows the field; its runnable fires 1000 ms later, after
        // registerCallBack and the ad init below have already run.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                registerUnityHook();
            }
        }, 1000);
        registerCallBack(this);
        BusinessAd.getInstance().init(this);
    }

    public native String registerUnityHook();

    /**
     * Safe to call from a background thread: msg travels as the message's obj, and callJava runs
     * later on the UI thread, in the order the messages were sent.
     */
    public void onJniCall(String msg) {//用于处理其他线程回传数据
        Message message = new Message();
        message.what = HANDLER_MSG_CALLJAVA;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * msg must have the form "action!@@@@!data"; data may be empty. Without the separator,
     * indexing [1] throws. An unknown action does nothing beyond the log line.
     */
    private void callJava(String msg) {
        // The -1 limit keeps a trailing empty field, so "ShowBanner!@@@@!" gives ["ShowBanner",
        // ""] and index 1 exists; "ShowInsert!@@@@!lv3" gives action "ShowInsert" and data "lv3".
        String action = msg.split("!@@@@!", -1)[0];
        String data = msg.split("!@@@@!", -1)[1];
        // OnTick is the one action that is not logged; every other action, known or not, is.
        if (!action.equals("OnTick")) {
            Log.i("ydgame", "callJava: " + action);
        }
        // Matching is exact and case-sensitive, so senders must use these action strings exactly
        // as spelled here.
        if (action.equals("ShowBanner")) {
            showBannerAd();
        } else if (action.equals("ShowRewarVideoAd")) {
            Log.i("ydgame", data + "激励-他来了！！！！");
            showRewardAd();
        } else if (action.equals("ShowInsert")) {
            Log.i("ydgame", data + "插屏-他来了！！！！");
            showInsertAd();
        } else if (action.equals("ShowFullScreen")) {
            Log.i("ydgame", data + "全屏-他来了！！！！");
            showFullScreenAd();
        } else if (action.equals("HideBanner")) {
            hideBannerAd();
        } else if(action.equals("ShowMistakeRewardAd")){
            Log.i("ydgame", data + "正常误触-他来了！！！！");
            showMistakeRewardAd();
        }else if(action.equals("ShowMistakeRewardAd2")){
            Log.i("ydgame", data + "频繁误触-他来了！！！！");
            showMistakeRewardAd2();
        }else if(action.equals("ShowToast")){
            // ShowToast ignores data and always shows the same fixed text.
            mytoast("暂未开放");
        }
    }

    public void showMistakeRewardAd(){
        BusinessAd.getInstance().showMistakeNormalRewardAd();
    }
    public void showMistakeRewardAd2(){
        BusinessAd.getInstance().showMistakeFrequentlyRewardAd();
    }
    public void showBannerAd() {
        BusinessAd.getInstance().showBanner();
    }

    public void hideBannerAd() {
        BusinessAd.getInstance().hideBanner();
    }

    public void showInsertAd() {
        BusinessAd.getInstance().showInsert(null);
    }

    public void showRewardAd() {
        // Only onAdShowFailed and onAdReward do anything, each logging and setting its flag; the
        // other four callbacks are empty.
        BusinessAd.getInstance().showReward(new IRewardProxyListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFailed(int code, String message) {
                Log.i("ydgame", "观看广告失败！");
                bFailReward = true;
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdReward() {
                Log.i("ydgame", "观看广告完成！");
                bGetReward = true;
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClickSkip() {
            }
        });
    }

    public void showFullScreenAd() {
        BusinessAd.getInstance().showFullVideo(null);
    }

    public void mytoast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }
}

/*
 * Starts the analytics and 233 ad SDKs and watches network connectivity while the game runs.
 * applicationInit reads the channel and analytics key from the placement config, sets up
 * analytics, then reports success. initSDK keeps the Activity weakly, runs a first network check,
 * then starts the ad SDK and relays its result. checkNetwork and the main-thread handler form a
 * loop. While the network is up, a check reschedules itself every 4 seconds. When it is down, a
 * non-cancelable retry dialog stops the loop until its button schedules the next check.
 */
package com.yd.sdk.m233;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.InitCallback;
import com.oo.sdk.config.RGlobal;
import com.oo.sdk.proxy.IFormProxy;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.utils.IdentifierGetter;
import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.PlacementIdUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yd.sdk.m233.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @Description：用于初始化
 **/
public class FormProxy implements IFormProxy {

    /**
     * Message code for a network check. Every scheduling removes queued ones first, so at most one
     * check is pending.
     */
    private static final int CHECK_NETWORK = 0x11;

    /**
     * Set in initSDK before checkNetwork first runs; checkNetwork dereferences it without a null
     * check.
     */
    private WeakReference<Activity> weakReference;

    /**
     * Main-looper handler, so checks that inflate and show a dialog run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_NETWORK:
                    checkNetwork();
                    break;
            }

            return true;
        }
    });

    @Override
    public void applicationInit(Context context, IInitSDKListener listenerInit) {
        RGlobal.setContext(context);

        // A missing "channel" key passes a null channel on.
        Map<String, String> placementIds = PlacementIdUtil.getOtherPlacements(context);
        //获取渠道
        String channel = placementIds.get("channel");
        //友盟统计注册
        String umengKey = PlacementIdUtil.getPlacements(context, "umeng").get("app_key");
        UMConfigure.init(context, umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        //设置自动统计页面方式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //关闭日志输出
        UMConfigure.setLogEnabled(false);

        // Reported as soon as the calls above return; no result from analytics is awaited.
        if (listenerInit != null) {
            listenerInit.onInitSuccess();
        }
    }

    /**
     * The Activity is kept weakly for checkNetwork, which starts here, while the ad SDK is given
     * the Application context. The listener is forwarded only the SDK's own result.
     */
    @Override
    public void initSDK(final Activity activity, final IInitSDKListener listener) {
        weakReference = new WeakReference<>(activity);
        // The ad SDK init below runs whether or not the offline dialog appears.
        checkNetwork();

        //233相关参数配置
        String appKey = PlacementIdUtil.getPlacements(activity, "m233").get("app_key");

        //SDK初始化
        MetaAdApi.get().init(activity.getApplication(), appKey, new InitCallback() {

            @Override
            public void onInitSuccess() {
                LogUtil.d("233SDK初始化成功");
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(int code, String msg) {
                LogUtil.e(String.format("233SDK初始化失败，渠道错误码：%1d,渠道错误信息: %2s", code, msg));
                if (listener != null) {
                    listener.onInitFailed(code, msg);
                }
            }
        });
    }

    /**
     * 检测网络，无网络时弹出重试对话框
     */
    private void checkNetwork() {
        // With the Activity collected nothing is rescheduled, which ends the loop.
        final Activity activity = weakReference.get();
        if (activity == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            LogUtil.e("没有网络");

            // Layout, id and style are resolved by name, so resources named dialog_check_network,
            // bt_retry and dialog must exist in the host app.
            View view = LayoutInflater.from(activity).inflate(IdentifierGetter.getLayoutIndentifier(activity, "dialog_check_network"), null);
            Button btRetry = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "bt_retry"));
            final Dialog dialog = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity, "dialog"));

            btRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //检测网络
                    handler.removeMessages(CHECK_NETWORK);
                    // Waits 4 seconds, then checks again; if still offline, a new dialog is shown.
                    handler.sendEmptyMessageDelayed(CHECK_NETWORK, 4 * 1000);
                }
            });

            dialog.setContentView(view);
            // Not cancelable, so the Retry button is the only way to close it and restart
            // checking.
            dialog.setCancelable(false);
            dialog.show();
        }
        else {
            //检测网络
            handler.removeMessages(CHECK_NETWORK);
            // Still online: check again in 4 seconds.
            handler.sendEmptyMessageDelayed(CHECK_NETWORK, 4 * 1000);
        }

    }

}

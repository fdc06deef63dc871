/*
 * Acts as one shared front for ads, login, payment and lifecycle calls, and forwards each call to
 * a channel proxy that ProxyFactory picks from the "channel" entry returned by
 * PlacementIdUtil.getOtherPlacements. Most public calls are posted to a main-looper Handler, so
 * they run on the UI thread in the order they were posted. The per-type ad objects are filled only
 * by initAd, after the proxy reports that SDK init succeeded; until then, calls that need them
 * skip the ad. Show calls pass through shared gates: a new-player no-ads window measured from
 * init, a stored per-category request cap of 1000, ConfigParser switches, and an insert cool-down
 * kept in lastShowInsertTime. Self-rescheduling timers play full-screen and insert ads on a
 * period, and a delayed banner message retries banners while ads are held back.
 */
package com.oo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.factory.ProxyFactory;
import com.oo.sdk.proxy.IAccount;
import com.oo.sdk.proxy.IActivity;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.proxy.IFullVideoAd;
import com.oo.sdk.proxy.IInsertAd;
import com.oo.sdk.proxy.INativeAd;
import com.oo.sdk.proxy.INativeBannerAd;
import com.oo.sdk.proxy.INativeInsertAd;
import com.oo.sdk.proxy.IRewardAd;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.proxy.listener.IExitProxyListener;
import com.oo.sdk.proxy.listener.IFullVideoProxyListener;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.proxy.listener.IInsertProxyListener;
import com.oo.sdk.proxy.listener.ILoginProxyListener;
import com.oo.sdk.proxy.listener.INativeAdProxyListener;
import com.oo.sdk.proxy.listener.INativeBannerProxyListener;
import com.oo.sdk.proxy.listener.INativeInsertProxyListener;
import com.oo.sdk.proxy.listener.IPayProxyListener;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.ui.AdDialog;
import com.oo.sdk.ui.PermissionToast;
import com.oo.sdk.utils.IdentifierGetter;
import com.oo.sdk.utils.LoadingUtils;
import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.PlacementIdUtil;
import com.oo.sdk.utils.SharedPreferencesUtils;

import java.util.Date;

public class BusinessAd {

    /**
     * Created eagerly. With the private constructor, getInstance is the only way in, so every
     * caller shares the fields below.
     */
    private static final BusinessAd BUSINESS_AD = new BusinessAd();
    public static boolean isPlayReward = false;

    /**
     * Chosen once by ProxyFactory from the channel name. Either applicationInit or attachInit sets
     * it, whichever runs first; both assign only when it is null, so it is kept afterwards. initAd
     * fetches every ad object below from it.
     */
    private IBaseProxyAd proxy;

    private IRewardAd rewardProxyAd; // 激励广告
    IInsertAd insertProxyAd; // 插屏广告
    IFullVideoAd fullVideoProxyAd; // 全屏广告
    private IFullVideoAd fullVideoNoCDProxyAd; // 全屏无CD广告
    private IBannerAd bannerProxyAd; // Banner广告

    private INativeBannerAd nativeBannerProxyAd; // 原生Banner广告
    private INativeInsertAd nativeInsertProxyAd; // 原生插屏广告
    private INativeAd nativeProxyAd; // 原生广告

    private static final long refreshInsertTime = 60 * 1000;
    /**
     * Set in initAd and again after each request that passes showInsert's gates. isCanPlayInsert
     * measures from this value, so the first insert after init also waits out the cool-down.
     */
    private long lastShowInsertTime = 0; // 上一次插屏广告展示时间
    /**
     * Counts taps reported through showTouchClickAd and returns to zero when it reaches the
     * configured threshold. It is public, so outside code can also read or reset it.
     */
    public int touchScreenCnt = 0; // 点击屏幕次数

    private AdDialog mAdDlg = null; // 激励广告弹窗
    private IRewardProxyListener mAdDlgListener; // 弹窗的激励回调
    /**
     * Keeps ConfigParser.init to a single run even if applicationInit is called more than once.
     */
    private boolean initConfig = false;
    /**
     * Both flags are read from the placement entries in applicationInit. When true, banner and
     * insert requests go to the native variants instead of the regular proxies. They stay false if
     * applicationInit never runs, because Boolean.parseBoolean returns false for null and for
     * anything other than "true" (case ignored).
     */
    boolean isNativeBanner = false;
    boolean isNativeInter = false;

    /**
     * Set only in applicationInit. The request-count lookups in the show methods hand it to
     * SharedPreferencesUtils.
     */
    private Context mContext;

    /**
     * Time in milliseconds at which init's posted task ran. It marks the start of the new-player
     * no-ads window.
     */
    private long lastLoadTime = 0;
    /**
     * Holds the stored new-player state as it was read at init, before setNewPlayerNoAdsTime is
     * called.
     */
    private boolean bNewPlayer = false;

    private BusinessAd() {}

    /**
     * Message code for delayed banner retries; the handler callback below answers it with
     * showBanner. refreshBanner removes any pending copy before queueing a new one, so at most one
     * retry waits at a time.
     */
    public static final int SHOW_BANNER_MSG = 196609;
    /**
     * Both applicationInit and init write it from the same placement entry. showTouchClickAd
     * compares it to choose which no-cool-down ad type to request.
     */
    private String channelName;
    /**
     * Bound to the main looper, so every posted task and message runs on the UI thread in queue
     * order. The callback returns true for every message, so the Handler's own handleMessage is
     * never reached.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_BANNER_MSG:
                    showBanner();
                    break;
            }
            return true;
        }
    });

    public static BusinessAd getInstance() {
        return BUSINESS_AD;
    }

    /**
     * Posts the whole setup to the main thread. The task reads the placement entries, picks the
     * channel proxy if none is set, hands the optional listener to the proxy's form init, and then
     * parses the config. The config is parsed only after the channel's applicationInit call has
     * returned.
     */
    public void applicationInit(Context context, IInitSDKListener iInitSDKListener) {
        mHandler.post(()->{
            LogUtil.e("=====================当前commonLibrary版本为V1.3.0===============================");
            mContext = context;
            isNativeBanner = Boolean.parseBoolean(PlacementIdUtil.getOtherPlacements(context).get("is_native_banner"));
            isNativeInter = Boolean.parseBoolean(PlacementIdUtil.getOtherPlacements(context).get("is_native_inter"));
            channelName = PlacementIdUtil.getOtherPlacements(context).get("channel");
            // If attachInit already set the proxy, it is reused here.
            if (proxy == null) {
                proxy = ProxyFactory.getProxy(channelName);
            }
            // If no proxy was obtained, the channel init is skipped, but the config below is still
            // parsed.
            if (proxy != null) {
                proxy.getFormProxy().applicationInit(context, iInitSDKListener);
            }

            if (!initConfig) {
                ConfigParser.getInstance().init(context);
                initConfig = true;
            }
        });
    }

    /**
     * Overload without a listener; init uses it to queue application setup at activity time.
     */
    private void applicationInit(Context context) {
        applicationInit(context, null);
    }

    public IBaseProxyAd getProxy() {
        return proxy;
    }

    /**
     * sdk初始化
     *
     * @param activity 上下文
     */
    public void init(final Activity activity) {
        // Reads the channel directly so it can decide synchronously whether to queue
        // applicationInit. applicationInit posts to the same handler before the task below is
        // posted, so for those channels the proxy is already set when the task's null check runs.
        channelName = PlacementIdUtil.getOtherPlacements(activity).get("channel");
        // applicationInit is queued here only for channel names containing this text. Other
        // channels depend on an earlier applicationInit or attachInit call to set the proxy;
        // otherwise proxy stays null and the SDK setup below is skipped.
        if(channelName.contains("m233")) {
            applicationInit(activity);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.addGameLeftBtn(activity);
                // Starts the new-player window; isNewPlayerShieldAds measures elapsed time from
                // this moment.
                lastLoadTime = new Date().getTime();
                // The flag is read before setNewPlayerNoAdsTime is called, so this launch sees the
                // stored state from before that call.
                bNewPlayer = SharedPreferencesUtils.isNewPlayerNoAdsTime(activity);
                LogUtil.d("是否是新用户：" + bNewPlayer);
                SharedPreferencesUtils.setNewPlayerNoAdsTime(activity);
                // With no proxy, the SDK init, ad setup, preloading, timers and the first banner
                // are all skipped.
                if (proxy != null) {
                    proxy.getFormProxy().initSDK(activity, new IInitSDKListener() {
                        @Override
                        public void onInitSuccess() {
                            // 广告初始化
                            initAd(activity);
                            // Must follow initAd, because loadAd uses the ad objects that initAd
                            // fetches from the proxy.
                            loadAd();
                            // After 4000 ms, each timer and the first banner starts only if its
                            // switch is on in the config that applicationInit parsed.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(ConfigParser.getInstance().getTimingOpen()){
                                        startTimerVideo(activity);
                                    }
                                    if(ConfigParser.getInstance().getTimingInsertOpen()){
                                        startTimerInsertAd(activity);
                                    }
                                    if(ConfigParser.getInstance().isOpenBanner()) {
                                        // 展示Banner
                                        showBanner();
                                    }
                                }
                            }, 4000);
                        }

                        // On failure nothing is set up, so every ad field stays null and later
                        // show calls skip their ad.
                        @Override
                        public void onInitFailed(int errorCode, String msg) {

                        }
                    });
                }
            }
        });
    }

    public void addRewardBtn(Activity activity, IRewardProxyListener rewardProxyListener){
        // After 7000 ms, inflates the oo_reward_icon layout inside a new FrameLayout pinned to the
        // right and adds it over the activity content. Its btn_icon_1 button opens the reward
        // dialog with the given listener. img_btn1 holds only the most recent button, so
        // isShowRewardBtn affects the last one added.
        mHandler.postDelayed(()->{
            FrameLayout mView = new FrameLayout(activity);
            FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpView.gravity = Gravity.RIGHT;
            LayoutInflater inflater = activity.getLayoutInflater();
            RelativeLayout mRelativeLayout = (RelativeLayout) inflater.inflate(IdentifierGetter.getLayoutIndentifier(activity, "oo_reward_icon"), null);
            RelativeLayout.LayoutParams lpRelativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mView.removeAllViews();
            mView.addView(mRelativeLayout, lpRelativeLayout);
            activity.addContentView(mView, lpView);
            img_btn1 = mRelativeLayout.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_icon_1"));
            img_btn1.setOnClickListener(v -> showAdDlg(activity, rewardProxyListener));
        }, 7000);
    }

    private void showAdDlg(final Activity context, IRewardProxyListener rewardProxyListener) {
        // The dialog is reused while the activity and listener stay the same, and built again
        // for a new activity (such as a recreated one) or a new listener.
        if (mAdDlg == null || mAdDlg.getOwnerActivity() != context || mAdDlgListener != rewardProxyListener) {
            mAdDlgListener = rewardProxyListener;
            // The confirm callback dismisses the dialog and requests a reward ad with the listener
            // captured when the dialog was built. If no ad is ready, showReward reports a failure
            // to that listener.
            mAdDlg = new AdDialog(context, IdentifierGetter.getStyleIdentifier(context, "GoodsDialog"), () -> {
                mAdDlg.dismiss();
                BusinessAd.getInstance().showReward(rewardProxyListener);
            });
            // Stored so that the owner check above can detect a different activity on the next
            // call.
            mAdDlg.setOwnerActivity(context);
        }
        mAdDlg.show();
    }

    /**
     * Null until addRewardBtn's delayed task runs; isShowRewardBtn does nothing before then.
     */
    private ImageButton img_btn1;

    public void isShowRewardBtn(Activity activity, final boolean isShow) {
        // Runs on the activity's UI thread rather than through mHandler. A call made before the
        // button exists is dropped, not queued.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (img_btn1 != null) {
                    if (!isShow) {
                        img_btn1.setVisibility(View.GONE);
                    } else {
                        img_btn1.setVisibility(View.VISIBLE);
                    }
                    // The word laid over the button in oo_reward_icon shows and hides with it.
                    ((View) img_btn1.getParent()).setVisibility(img_btn1.getVisibility());
                }
            }
        });
    }



    public void showPermissionMsg(Activity activity) {
        activity.runOnUiThread(() -> {
            PermissionToast.showPermissionMsg(activity);
        });
    }

    /**
     * 登录
     *
     * @param activity
     * @param iLoginProxyListener
     */
    public void login(Activity activity, ILoginProxyListener iLoginProxyListener) {
        // Posted so it runs after any earlier queued init. If the proxy or its account part is
        // missing, the call is dropped and the listener gets no callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    IAccount accountProxy = proxy.getAccountProxy();
                    accountProxy.login(activity, iLoginProxyListener);
                }
            }
        });
    }

    /**
     * 退出
     *
     * @param activity
     * @param iExitProxyListener
     */
    public void exit(Activity activity, IExitProxyListener iExitProxyListener) {
        // Uses the same guard as login: with no proxy or account part, exit is dropped without a
        // callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    IAccount accountProxy = proxy.getAccountProxy();
                    accountProxy.exit(activity, iExitProxyListener);
                }
            }
        });
    }

    /**
     * 支付
     *
     * @param activity
     * @param itemName
     * @param price
     * @param iPayProxyListener
     */
    public void pay(Activity activity, String itemName, int price, IPayProxyListener iPayProxyListener) {
        // itemName and price pass through unchanged; the account proxy decides how to interpret
        // the price.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    IAccount accountProxy = proxy.getAccountProxy();
                    accountProxy.pay(activity, itemName, price, iPayProxyListener);
                }
            }
        });
    }

    /**
     * 隐私政策
     *
     * @param activity
     */
    public void privacy(Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    IAccount accountProxy = proxy.getAccountProxy();
                    accountProxy.privacy(activity);
                }
            }
        });
    }

    private void startTimerVideo(Activity activity){
        // Schedules the next round before showing, so the cycle keeps running even when an ad is
        // blocked or fails. A period of 0 or less stops it. The period is read again each round,
        // so a changed value applies from the next cycle. Example: with 60000 ms, ads are
        // requested about 60 s, 120 s, and so on after the 4 s start delay.
        long configVideoTime = ConfigParser.getInstance().getTimingTime();
        LogUtil.i("定时视频广告时长：" + configVideoTime);
        if(configVideoTime > 0) {
            // The delayed runnable only re-posts to the same handler, which places the work at the
            // end of the queue once the delay expires.
            mHandler.postDelayed(() ->
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startTimerVideo(activity);
                                    // The toast runs inside the listener given to showFullVideo,
                                    // so the full-video proxy decides when, or whether, it
                                    // appears.
                                    showFullVideo(() -> {
                                        if(ConfigParser.getInstance().isOpenCoinTip()){
                                            Toast.makeText(activity, "定时视频广告金币奖励发放成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }), configVideoTime);
        }
    }

    private void startTimerInsertAd(Activity activity){
        // Uses the same self-rescheduling scheme as startTimerVideo, with the insert period. Each
        // tick goes through showInsert, so the new-player window, request cap and cool-down can
        // still skip it.
        long configInsertTime = ConfigParser.getInstance().getTimingInsertTime();
        LogUtil.i("定时插屏广告时长："+configInsertTime);
        if(configInsertTime > 0) {
            mHandler.postDelayed(()->
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startTimerInsertAd(activity);
                                    if ( ConfigParser.getInstance().isOpenInsert()) {
                                        showInsert(null);
                                    }
                                }
                            }), configInsertTime);
        }
    }

    private void loadAd(){
        // Preloads each ad type that has a load step. Banners and native banners are only
        // initialised in initAd, not loaded here.
        if (insertProxyAd != null) {
            // 插屏广告
            insertProxyAd.loadInsert();
        }
        if (rewardProxyAd != null) {
            // 激励广告
            rewardProxyAd.loadReward();
        }
        if (fullVideoProxyAd != null) {
            // 全屏广告
            fullVideoProxyAd.loadFullVideo();
        }
        if (fullVideoNoCDProxyAd != null) {
            // 全屏无CD广告
            fullVideoNoCDProxyAd.loadFullVideo();
        }
        if (nativeInsertProxyAd != null) {
            // 原生插屏广告
            nativeInsertProxyAd.loadNativeInsert();
        }
        if (nativeProxyAd != null) {
            // 原生广告
            nativeProxyAd.loadNative();
        }
    }

    /**
     * 广告初始化
     */
    private void initAd(Activity activity) {
        // Starts the insert cool-down clock, so the first insert is held back until
        // getInsertCoolTime has passed. initAd assumes proxy is non-null; init calls it only from
        // the proxy's init-success callback.
        lastShowInsertTime = new Date().getTime();
        // Fetches every ad object from the proxy first, then initialises each one that is present.
        bannerProxyAd = proxy.getBannerProxyAd();
        insertProxyAd = proxy.getInsertProxyAd();
        rewardProxyAd = proxy.getRewardProxyAd();
        fullVideoProxyAd = proxy.getFullVideoProxyAd();
        nativeBannerProxyAd = proxy.getNativeBannerProxyAd();
        nativeInsertProxyAd = proxy.getNativeInsertProxyAd();
        nativeProxyAd = proxy.getNativeProxyAd();
        fullVideoNoCDProxyAd = proxy.getFullVideoNoCDProxyAd();

        if (bannerProxyAd != null) {
            // banner广告
            bannerProxyAd.initBanner(activity);
        }
        if (insertProxyAd != null) {
            // 插屏广告
            insertProxyAd.initInsert(activity);
        }
        if (rewardProxyAd != null) {
            // 激励广告
            rewardProxyAd.initReward(activity);
        }
        if (fullVideoProxyAd != null) {
            // 全屏广告
            fullVideoProxyAd.initFullVideo(activity);
        }
        if (fullVideoNoCDProxyAd != null) {
            // 全屏无CD广告
            fullVideoNoCDProxyAd.initFullVideo(activity);
        }
        if (nativeBannerProxyAd != null) {
            // 原生Banner广告
            nativeBannerProxyAd.initNativeBanner(activity);
        }
        if (nativeInsertProxyAd != null) {
            // 原生插屏广告
            nativeInsertProxyAd.initNativeInsert(activity);
        }
        if (nativeProxyAd != null) {
            // 原生广告
            nativeProxyAd.initNative(activity);
        }
    }

    public void showBanner() {
        // During the new-player window, the banner is not shown, but refreshBanner queues another
        // attempt in 20 s, so the banner appears on its own once the window ends. The other gates
        // return without retrying.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInstance().isNewPlayerShieldAds()) {
                    LogUtil.e("新用户前期屏蔽广告, 不展示banner广告");
                    refreshBanner();
                    return;
                }
                if (!ConfigParser.getInstance().isOpenBanner()) {
                    LogUtil.e("Banner暂未开放");
                    return;
                }
                // The native route goes through showNativeBanner, which posts again and repeats
                // the config check.
                if(isNativeBanner) {
                    showNativeBanner();
                }else{
                    if (bannerProxyAd != null) {
                        LogUtil.i("展示普通banner广告");
                        bannerProxyAd.showBanner();
                    }
                }
            }
        });
    }

    public void refreshBanner() {
        // Removing first keeps a single pending retry. Two calls within 20 s still produce only
        // one showBanner.
        mHandler.removeMessages(SHOW_BANNER_MSG);
        mHandler.sendEmptyMessageDelayed(SHOW_BANNER_MSG, 20 * 1000);
    }

    /**
     * Banner事件监听
     * @param bannerListener
     */
    public void setBannerListener(IBannerProxyListener bannerListener){
        // Runs synchronously and takes effect only after initAd has set bannerProxyAd. A listener
        // set before SDK init succeeds is dropped.
        if (bannerProxyAd != null) {
            bannerProxyAd.setBannerListener(bannerListener);
        }
    }

    public void hideBanner() {
        // Uses the same native-or-regular switch as showBanner, so it hides whichever kind
        // showBanner would use.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isNativeBanner) {
                    hideNativeBanner();
                } else {
                    if (bannerProxyAd != null) {
                        bannerProxyAd.hideBanner();
                    }
                }
            }
        });
    }

    public void showNativeBanner() {
        // This public entry does not check the new-player window. When reached from showBanner,
        // that check has already passed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ConfigParser.getInstance().isOpenBanner()) {
                    LogUtil.e("Banner暂未开放");
                    return;
                }
                if (nativeBannerProxyAd != null) {
                    LogUtil.d("展示原生banner广告");
                    nativeBannerProxyAd.showNativeBanner();
                }
            }
        });
    }

    public void setNativeBannerListener(INativeBannerProxyListener nativeBannerListener){
        // Like setBannerListener, it takes effect only after initAd has set the native banner
        // object.
        if (nativeBannerProxyAd != null) {
            nativeBannerProxyAd.setNativeBannerListener(nativeBannerListener);
        }
    }

    public void hideNativeBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeBannerProxyAd != null) {
                    nativeBannerProxyAd.hideNativeBanner();
                }
            }
        });
    }

    public void showInsert(IInsertProxyListener insertProxyListener) {
        // The gates run in order: new-player window, a stored insert request count of 1000 or
        // more, the config switch, then the cool-down. Once all pass, the show time is recorded
        // and the stored count is incremented, whether or not an ad object exists. On the native
        // route, the given listener is not passed on. Example: with a 30000 ms cool-down, a call
        // 20 s after the last one is refused and a call at 31 s goes through.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInstance().isNewPlayerShieldAds()) {
                    LogUtil.e("新用户前期屏蔽广告，不展示插屏广告");
                    return;
                }

                // The cap of 1000 applies to the count SharedPreferencesUtils keeps under the
                // Insert key.
                long adsCount = SharedPreferencesUtils.getAdsRequestCount(mContext, "Insert");
                if (adsCount >= 1000) {
                    LogUtil.e("插屏请求次数达上限，屏蔽请求");
                    return;
                }
                if (!ConfigParser.getInstance().isOpenInsert()) {
                    LogUtil.e("插屏暂未开放");
                    return;
                }
                if (!isCanPlayInsert()) {
                    LogUtil.e("插屏播放的间隔过短");
                    return;
                }
                if(isNativeInter){
                    showNativeInsert(null);
                }else {
                    if (insertProxyAd != null) {
                        insertProxyAd.showInsert(insertProxyListener);
                    }
                }
                // Recorded right after the request is handed off, so isCanPlayInsert counts the
                // cool-down from the request, not from when the ad appears or closes.
                setShowInsert();
                SharedPreferencesUtils.addAdsRequestCount(mContext, "Insert");
            }
        });
    }

    public void showInsertNoCD(IInsertProxyListener insertProxyListener) {
        // Same as showInsert but without the cool-down check. It also leaves lastShowInsertTime
        // unchanged, so these shows neither wait for nor restart the insert cool-down. They still
        // share the Insert request count.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInstance().isNewPlayerShieldAds()) {
                    LogUtil.e("新用户前期屏蔽广告, 不展示插屏无CD广告");
                    return;
                }
                long adsCount = SharedPreferencesUtils.getAdsRequestCount(mContext, "Insert");
                if (adsCount >= 1000) {
                    LogUtil.e("插屏请求次数达上限，屏蔽请求");
                    return;
                }
                if (!ConfigParser.getInstance().isOpenInsert()) {
                    LogUtil.e("插屏暂未开放");
                    return;
                }
                if(isNativeInter){
                    showNativeInsert(null);
                }else {
                    if (insertProxyAd != null) {
                        insertProxyAd.showInsert(insertProxyListener);
                    }
                }
                SharedPreferencesUtils.addAdsRequestCount(mContext, "Insert");
            }
        });
    }

    /**
     * 加载激励视频
     */
    public void loadReward() {
        // Posted so it runs after initAd. A call made before SDK init succeeds finds no reward
        // object and does nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardProxyAd != null) {
                    rewardProxyAd.loadReward();
                }
            }
        });
    }

    public void showReward(IRewardProxyListener iRewardProxyListener) {
        // Has no new-player or config gate. If no ready ad exists, the listener receives
        // onAdShowFailed with code 400 and a reload starts, so a later call may succeed. The
        // failure callback fires on the main thread from this posted task.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardProxyAd != null && rewardProxyAd.isReady()) {
                    // 激励视频
                    rewardProxyAd.showReward(iRewardProxyListener);
                } else {
                    if (iRewardProxyListener != null) {
                        iRewardProxyListener.onAdShowFailed(400, "激励视频播放失败");
                    }
                    if (rewardProxyAd != null) {
                        rewardProxyAd.loadReward();
                    }
                }
            }
        });
    }

    public boolean isReadyReward() {
        // Runs synchronously on the calling thread, unlike the posted show calls, so it reflects
        // the state at the moment of the call.
        if (rewardProxyAd != null) {
            return rewardProxyAd.isReady();
        }
        return false;
    }

    public void loadFullVideo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fullVideoProxyAd != null) {
                    fullVideoProxyAd.loadFullVideo();
                }
            }
        });
    }

    public void showFullVideo(IFullVideoProxyListener fullVideoProxyListener) {
        // Uses the same gate order as showInsert, but with the Video counter, the full-screen
        // switch and no cool-down. Unlike showReward, it does not check isReady and leaves
        // readiness to the proxy.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInstance().isNewPlayerShieldAds()) {
                    LogUtil.e("新用户前期屏蔽广告，不展示全屏广告");
                    return;
                }
                long adsCount = SharedPreferencesUtils.getAdsRequestCount(mContext, "Video");
                if (adsCount >= 1000) {
                    LogUtil.e("视频请求次数达上限，屏蔽请求");
                    return;
                }

                if (!ConfigParser.getInstance().isOpenFullScreen()) {
                    LogUtil.e("全屏视频暂未开放");
                    return;
                }
                if (fullVideoProxyAd != null) {
                    fullVideoProxyAd.showFullVideo(fullVideoProxyListener);
                }
                SharedPreferencesUtils.addAdsRequestCount(mContext, "Video");
            }
        });
    }

    public void showFullVideoNoCD(IFullVideoProxyListener fullVideoProxyListener) {
        // Uses the second full-video object. If that object is not ready, a load starts instead of
        // a show. The Video count is incremented in that case as well.
        mHandler.post(() -> {
            if (getInstance().isNewPlayerShieldAds()) {
                LogUtil.e("新用户前期屏蔽广告，不展示全屏无CD广告");
                return;
            }

            long adsCount = SharedPreferencesUtils.getAdsRequestCount(mContext, "Video");
            if (adsCount >= 1000) {
                LogUtil.e("视频请求次数达上限，屏蔽请求");
                return;
            }

            if (!ConfigParser.getInstance().isOpenFullScreen()) {
                LogUtil.e("全屏视频暂未开放");
                return;
            }

            if (fullVideoNoCDProxyAd != null && fullVideoNoCDProxyAd.isReady()) {
                fullVideoNoCDProxyAd.showFullVideo(fullVideoProxyListener);
            } else if (fullVideoNoCDProxyAd != null) {
                fullVideoNoCDProxyAd.loadFullVideo();
            }

            SharedPreferencesUtils.addAdsRequestCount(mContext, "Video");
        });
    }

    public boolean isReadyFullVideo() {
        if (fullVideoProxyAd != null) {
            return fullVideoProxyAd.isReady();
        }
        return false;
    }

    public void attachInit(Context context) {
        // Synchronous and needs only a Context. It sets the proxy from the channel entry if none
        // exists, which applicationInit later reuses, and then lets the account part run its own
        // attach step.
        if (proxy == null) {
            String channelId = PlacementIdUtil.getOtherPlacements(context).get("channel");
            proxy = ProxyFactory.getProxy(channelId);
        }
        if (proxy != null) {
            IAccount accountProxy = proxy.getAccountProxy();
            if (accountProxy != null) {
                accountProxy.attachInit(context);
            }
        }
    }

    public boolean checkRoot(Context context) {
        // Returns false when there is no proxy or account part, so a missing channel reads as not
        // rooted.
        if (proxy != null) {
            IAccount accountProxy = proxy.getAccountProxy();
            if (accountProxy != null) {
                return accountProxy.checkRoot(context);
            }
        }
        return false;
    }

    public void showNativeInsert(INativeInsertProxyListener nativeInsertListener) {
        // Only the new-player window is checked here. When the call comes from showInsert, the
        // cap, switch and cool-down were applied there; a direct call skips them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInstance().isNewPlayerShieldAds()) {
                    LogUtil.e("新用户前期屏蔽广告，不展示原生插屏广告");
                    return;
                }
                if (nativeInsertProxyAd != null) {
                    nativeInsertProxyAd.showNativeInsert(nativeInsertListener);
                }
            }
        });
    }

    public void showLoadInsert(){
        // Only starts a native insert load; nothing is shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeInsertProxyAd != null) {
                    nativeInsertProxyAd.loadNativeInsert();
                }
            }
        });
    }

    public void showMistakeNormalRewardAd() {
        // Shows a reward ad with no listener when ConfigParser reports that the
        // buttonMistouchNormalRate mistouch fires. If no ad is ready, a load starts, so a later
        // trigger can show one.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInstance().isNewPlayerShieldAds()) {
                    LogUtil.e("新用户前期屏蔽广告，" +
                            " 不展示普通误触");
                    return;
                }

                if (ConfigParser.getInstance().isOpenButtonMistouch("buttonMistouchNormalRate")) {
                    if (rewardProxyAd != null && rewardProxyAd.isReady()) {
                        rewardProxyAd.showReward(null);
                    } else if (rewardProxyAd != null) {
                        rewardProxyAd.loadReward();
                    }
                }
            }
        });
    }

    public void showMistakeFrequentlyRewardAd() {
        // Same as the normal variant, but keyed by buttonMistouchFrequentlyRate.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInstance().isNewPlayerShieldAds()) {
                    LogUtil.e("新用户前期屏蔽广告，" +
                            " 不展示频繁误触");
                    return;
                }
                if (ConfigParser.getInstance().isOpenButtonMistouch("buttonMistouchFrequentlyRate")) {
                    if (rewardProxyAd != null && rewardProxyAd.isReady()) {
                        rewardProxyAd.showReward(null);
                    } else if (rewardProxyAd != null) {
                        rewardProxyAd.loadReward();
                    }
                }
            }
        });
    }

    public void showInstertOnClose(){
        // Waits 1000 ms, then posts again so the check runs from the end of the queue. showInsert
        // repeats the isOpenInsert check and applies its other gates.
        mHandler.postDelayed(() ->
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ConfigParser.getInstance().isOpenInsert()) {
                                    showInsert(null);
                                }
                            }
                        }), 1000);
    }

    public void loadNative() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeProxyAd != null) {
                    nativeProxyAd.loadNative();
                }
            }
        });
    }

    public void showNative() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeProxyAd != null) {
                    // All four callbacks are empty, so native ad results are not acted on here.
                    nativeProxyAd.showNative(new INativeAdProxyListener() {
                        @Override
                        public void onNativeShow() {

                        }

                        @Override
                        public void onNativeShowFailed(int errCode, String errMsg) {

                        }

                        @Override
                        public void onNativeClick() {

                        }

                        @Override
                        public void onNativeClose() {

                        }
                    });
                }
            }
        });
    }

    public void showTouchClickAd() {
        // Counts taps on the main thread and fires when the count equals the configured value,
        // then starts over. Example: with a configured 5, taps 1 to 4 only count, and tap 5 resets
        // the count to 0 and requests an ad. A configured 0 disables the trigger.
        mHandler.post(()->{
            touchScreenCnt++;
            int configTouchScreenCnt = ConfigParser.getInstance().getMistakeClickScreenCnt();
            if (configTouchScreenCnt != 0 &&
                    configTouchScreenCnt == touchScreenCnt) {
                LogUtil.i("屏幕点击了:"
                        + touchScreenCnt
                        + "次, 触发次数达到,展示广告");
                touchScreenCnt = 0;
                // An exact match on the channel name chooses the no-cool-down full-screen video;
                // init, by contrast, tests whether the name contains the text. Every other channel
                // gets the no-cool-down insert.
                if("m233".equals(channelName)){
                    showFullVideoNoCD(null);
                }else {
                    showInsertNoCD(null);
                }
            }
        });
    }

    public int getConfigInt(String key, int defaultValue) {
        // Passes straight through to ConfigParser, so the values come from the config that
        // applicationInit parsed.
        return ConfigParser.getInstance().getConfigInt(key, defaultValue);
    }

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        return ConfigParser.getInstance().getConfigBoolean(key, defaultValue);
    }

    public void setShowInsert() {
        // Restarts the insert cool-down from now. showInsert calls this after each request that
        // passes its gates.
        lastShowInsertTime = new Date().getTime();
    }

    /**
     * 判断距上次插屏的间隔是否超过配置的冷却时间
     */
    public boolean isCanPlayInsert() {
        // The comparison is strictly greater-than, in milliseconds. With a 30000 ms cool-down and
        // the last show at t, a call at t+30000 is refused and one at t+30001 passes. It runs on
        // the calling thread, not through the handler.
        return new Date().getTime() - lastShowInsertTime > ConfigParser.getInstance().getInsertCoolTime();
    }

    public void onResume(Activity activity) {
        // Forwarded only when the account proxy also implements IActivity. Posting keeps it in
        // order with the other queued calls.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null) {
                    IAccount accountProxy = proxy.getAccountProxy();
                    if (accountProxy instanceof IActivity) {
                        IActivity activityInterface = (IActivity) accountProxy;
                        activityInterface.onResume(activity);
                    }
                }
            }
        });
    }

    public void onPause(Activity activity) {
        // Same IActivity check and posting as onResume.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null) {
                    IAccount accountProxy = proxy.getAccountProxy();
                    if (accountProxy instanceof IActivity) {
                        IActivity activityInterface = (IActivity) accountProxy;
                        activityInterface.onPause(activity);
                    }
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes and the Intent pass through unchanged to the account proxy,
        // if that proxy implements IActivity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null) {
                    IAccount accountProxy = proxy.getAccountProxy();
                    if (accountProxy instanceof IActivity) {
                        IActivity activityInterface = (IActivity) accountProxy;
                        activityInterface.onActivityResult(activity, requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    private void delayMsg(int what, long delayMillis) {
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean isNewPlayerShieldAds() {
        // True only for a player flagged new at init, and only while fewer than
        // getNewPlayerNoAdsTime milliseconds have passed since init's posted task ran. Example:
        // with a window of 300000 ms and init at t, calls before t+300000 are blocked and later
        // calls pass. Before init's task runs, bNewPlayer is false, so nothing is blocked.
        if (!bNewPlayer) {
            return false;
        }
        long currentTime = new Date().getTime();
        return currentTime - lastLoadTime < ConfigParser.getInstance().getNewPlayerNoAdsTime();
    }
}

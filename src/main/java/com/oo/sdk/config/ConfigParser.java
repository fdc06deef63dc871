/*
 * Fetches the remote ad configuration, keeps it in static state and answers ad-policy questions
 * from it. init posts the game id to the config endpoint and stores a parsed ConfigBean in the
 * static bean. When that bean's evntSwitch is "1", the dictKey/dictValue pairs of the same
 * response go into the static evnetMap; otherwise the map is cleared. A failed or unparsable
 * response retries through init, and init also starts the city lookup that fills mcityName.
 * Getters read bean or evnetMap, fall back to fixed defaults until data arrives, and decide
 * through an hour window, a 0-99 percentage roll or a cumulative-weight draw.
 */
package com.oo.sdk.config;

import android.content.Context;
import android.util.Log;

import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.PlacementIdUtil;
import com.oo.sdk.utils.StringUtil;
import com.oo.sdk.utils.net.BaseJsonParse;
import com.oo.sdk.utils.net.HttpConnectionHelper;
import com.oo.sdk.utils.net.WebAccessThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {


    /**
     * Host channel ids; getOpenChannel switches on value, so each constant's string must match one
     * of its case labels exactly.
     */
    public enum Channel {
        M4399("m4399"),
        MOMOYU("momoyu"),
        M233Gai("m233gai");

        public String value;

        public String value() {
            return value;
        }

        Channel(String value) {
            this.value = value;
        }
    }

    /**
     * Ad sources returned by getOpenChannel; each Channel maps to a pair of these, one of which is
     * picked by configured weight.
     */
    public enum BmobType {
        BMOBTYPE_M4399,
        BMOBTYPE_CSJ,
        BMOBTYPE_MOMOYU,
        BMOBTYPE_TOPON,
        M233Gai
    }

    /**
     * Created when the class loads; the private constructor keeps this the only instance, so
     * mcityName and requestConfigCount are shared by all callers.
     */
    private static final ConfigParser CONFIG_PARSER = new ConfigParser();

    /**
     * Last parsed server config, replaced on each successful response. It stays null until then,
     * and each method here that reads it checks for null and returns a fixed default.
     */
    public static AdConfigJsonParse.ConfigBean bean;
    /**
     * Event key to raw string value, filled by parseEvnet. Values are parsed on every read, so a
     * non-numeric value makes many getters below throw NumberFormatException.
     */
    public static Map<String, String> evnetMap = new HashMap<>();

    /**
     * Written by the CityUtils callback once the city lookup answers; isCityOpenAd tests whether
     * the shield list contains it.
     */
    public String mcityName = "";

    private ConfigParser() {
    }

    public static ConfigParser getInstance() {
        return CONFIG_PARSER;
    }

    /**
     * Only incremented, never reset, so it counts failures over the singleton's whole life.
     */
    private int requestConfigCount = 0;


    /**
     * 后台配置信息获取
     *
     * @param context
     */
    public void init(final Context context) {
        WebAccessThread webAccessThread = null;
        try {
            webAccessThread = new WebAccessThread("http://config-server.example/ad/config/getAdConfig", false, new WebAccessThread.WebAccessResponse() {
                @Override
                public void onResponse(HttpConnectionHelper.ConnectResult response) {
                    // A non-200 status or empty body goes to retryConfigRequest, as does a body
                    // that parses to no bean.
                    if (response.getResponseCode() == 200 && !response.getResult().isEmpty()) {
                        AdConfigJsonParse adConfigJsonParse = new AdConfigJsonParse();
                        BaseJsonParse.JsonBean<AdConfigJsonParse.ConfigBean> bean = adConfigJsonParse.parseJson(response.getResult());
                        if (bean != null && bean.getBean() != null) {
                            // The bean is stored before the event switch is checked, so switches,
                            // cooldowns and the city shield list apply even when event data is
                            // turned off.
                            ConfigParser.bean = bean.getBean();
                            // Only the exact string "1" enables events; null or any other value
                            // clears evnetMap, and the event getters then return their defaults.
                            if (ConfigParser.bean != null && "1".equals(ConfigParser.bean.evntSwitch)) {   //-- 1开启 其他关闭
                                // Re-reads the raw body and adds to evnetMap without clearing it,
                                // so a key missing from a newer response keeps its earlier value.
                                ConfigParser.this.parseEvnet(response.getResult());
                                LogUtil.d("事件开关开启");
                            } else {
                                LogUtil.d("事件开关关闭");
                                evnetMap.clear();
                            }
                        } else {
                            LogUtil.e("后台配置信息数据解析异常");
                            ConfigParser.this.retryConfigRequest(context);
                        }

                    } else {
                        LogUtil.e("后台配置信息获取失败");
                        ConfigParser.this.retryConfigRequest(context);
                    }
                }
            });

            Map<String, Object> map = new HashMap<>();
            // game_id from the placement settings is the only request parameter; the response is
            // handled by the callback above.
            map.put("gameId", PlacementIdUtil.getOtherPlacements(context).get("game_id"));
            webAccessThread.executeSafe(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //通过bilibili接口获取当前城市
        CityUtils.loadMyCity();
    }

    /**
     * 重试配置信息请求
     *
     * @param context
     */
    private void retryConfigRequest(Context context) {
        // Trace: the first failure makes the count 1 and calls init again, the second makes it 2
        // and retries once more, the third makes it 3 and stops. After that, any later failure
        // gets no retry at all.
        requestConfigCount++;
        LogUtil.e("配置信息获取失败，发起重试请求，当前重试请求次数：" + requestConfigCount);
        if (requestConfigCount < 3) {
            this.init(context);
        }
    }

    /**
     * 解析事件数据
     */
    private void parseEvnet(String result) {
        try {
            JSONObject resultObject = new JSONObject(result);
            JSONObject dataobject = resultObject.getJSONObject("data");
            JSONObject adConfigobject = dataobject.getJSONObject("adConfig");
            // Expected shape is data.adConfig.tbAdConfigEvents, an array of objects that each hold
            // dictKey and dictValue; a later duplicate dictKey overwrites an earlier one.
            JSONArray dataListArr = adConfigobject.getJSONArray("tbAdConfigEvents");
            for (int i = 0; i < dataListArr.length(); i++) {
                JSONObject eventdata = dataListArr.getJSONObject(i);
                String dictKey = eventdata.getString("dictKey");
                String dictValue = eventdata.getString("dictValue");
                ConfigParser.evnetMap.put(dictKey, dictValue);
                LogUtil.v("事件数据:" + ConfigParser.evnetMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 新玩家无广告保护时长
     *
     * @return
     */
    public long getNewPlayerNoAdsTime() {
        // 60000 when the map is empty or lacks the key; a present but non-numeric value throws to
        // the caller.
        if (evnetMap.size() > 0) {
            String newPlayerNoAdsTime = evnetMap.get("newPlayerNoAdsTime");
            if (newPlayerNoAdsTime == null) {
                return 60000;
            }
            return Long.parseLong(newPlayerNoAdsTime);
        } else {
            return 60000;
        }
    }

    /**
     * bannerMistouch 点击关闭次数
     *
     * @return
     */
    public long getBannerMistouchCloseCnt() {
        String bannerMistouchCloseCnt = evnetMap.get("bannerMistouchCloseCnt");
        // Defaults to 1 when the key is absent; unlike getNewPlayerNoAdsTime, there is no separate
        // empty-map check.
        long closeCnt = 1;
        if (bannerMistouchCloseCnt != null) {
            closeCnt = Long.parseLong(bannerMistouchCloseCnt);
        }
        return closeCnt;
    }

    /**
     * 是否是审核版本
     *
     * @return
     */
    public boolean getIsReview() {
        if (bean == null)
            return false;
        // True only when isReview is exactly "0"; a null field or any other string gives false.
        return "0".equals(bean.isReview);
    }


    /**
     * 获得当前的广告渠道
     *
     * @return
     */
    public BmobType getOpenChannel(Channel channel) {
        // A null channel throws inside the try and is caught, so the method logs and returns null.
        BmobType bmobtype = null;
        try {
            //-- 按后台配置的权重在渠道广告之间随机选择
            switch (channel.value()) {
                case "m4399":
                    bmobtype = BmobType.BMOBTYPE_M4399;
                    String m4399AdWeight = evnetMap.get("m4399AdWeight");
                    String ccsjAdWeight = evnetMap.get("ttAdWeight");
                    // Both weights must be present, or the default assigned above is kept.
                    // Example: m4399AdWeight "30" and ttAdWeight "70" give [30, 70]; random
                    // returns 0 for about 30% of calls, choosing BMOBTYPE_M4399, else
                    // BMOBTYPE_CSJ.
                    if (StringUtil.isNotEmpty(m4399AdWeight) && StringUtil.isNotEmpty(ccsjAdWeight)) {
                        //-- m4399广告
                        List<Integer> m4399List = Arrays.asList(Integer.parseInt(m4399AdWeight),
                                Integer.parseInt(ccsjAdWeight));
                        int weight = random(m4399List);
                        if (weight == 0) {
                            bmobtype = BmobType.BMOBTYPE_M4399;
                        } else {
                            bmobtype = BmobType.BMOBTYPE_CSJ;
                        }
                    }
                    break;
                case "momoyu":
                    bmobtype = BmobType.BMOBTYPE_MOMOYU;
                    ccsjAdWeight = evnetMap.get("ttAdWeight");
                    String momoyuAdWeight = evnetMap.get("momoyuAdWeight");
                    if (StringUtil.isNotEmpty(ccsjAdWeight) && StringUtil.isNotEmpty(momoyuAdWeight)) {
                        // Here ttAdWeight comes first, so index 0 selects BMOBTYPE_CSJ and the
                        // second weight selects BMOBTYPE_MOMOYU, the reverse order of the m4399
                        // case.
                        List<Integer> momoyuList = Arrays.asList(Integer.parseInt(ccsjAdWeight),
                                Integer.parseInt(momoyuAdWeight));
                        int weight = random(momoyuList);
                        if (weight == 0) {
                            bmobtype = BmobType.BMOBTYPE_CSJ;
                        } else {
                            bmobtype = BmobType.BMOBTYPE_MOMOYU;
                        }
                    }
                    break;
                case "m233gai":
                    bmobtype = BmobType.BMOBTYPE_TOPON;
                    String topOnAdWeight = evnetMap.get("topOnAdWeight");
                    String m233GaiAdWeight = evnetMap.get("m233GaiAdWeight");
                    if (StringUtil.isNotEmpty(topOnAdWeight) && StringUtil.isNotEmpty(m233GaiAdWeight)) {
                        List<Integer> m233gaiList = Arrays.asList(Integer.parseInt(topOnAdWeight),
                                Integer.parseInt(m233GaiAdWeight));
                        int weight = random(m233gaiList);
                        if (weight == 0) {
                            bmobtype = BmobType.BMOBTYPE_TOPON;
                        } else {
                            bmobtype = BmobType.M233Gai;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.v("当前渠道为:" + bmobtype);
        return bmobtype;
    }

    /**
     * 定时视频配置
     *
     * @return
     */
    public long timerVideoTime() {
        // 180000 when absent; a present value is parsed as a long with no fallback.
        String timingVideoTime = evnetMap.get("timerVideoTime");
        if (timingVideoTime == null) {
            return 180000;
        }
        return Long.parseLong(timingVideoTime);
    }


    /**
     * 获取定时视频广告冷却时间
     *
     * @return
     */
    public long getTimingTime() {
        if (bean == null) {
            return 180000;
        }
        // A shielded city (isCityOpenAd false) uses the shieldCity cooldown, any other the
        // noShieldCity one; 180000 is returned only before a config has parsed.
        if (!this.isCityOpenAd()) {
            return bean.shieldCityTimingVideoCoolTime;
        }
        return bean.noShieldCityTimingVideoCoolTime;
    }

    /**
     * 获取激励视频冷却时间
     *
     * @return
     */
    public long getVideoCoolTime() {
        if (bean == null) {
            return 180000;
        }
        if (!this.isCityOpenAd()) {
            return bean.shieldCityNoTimingVideoCoolTime;
        }
        return bean.noShieldCityNoTimingVideoCoolTime;
    }

    /**
     * banner刷新时间
     */
    public int getRefreshBannerTime() {
        if (evnetMap.size() > 0) {
            String refreshBannerTime = evnetMap.get("refreshBannerTime");
            if (refreshBannerTime == null) {
                return 180000;
            }
            // Unlike most event getters here, the result is an int, so the value must fit in int
            // range or parsing throws.
            return Integer.valueOf(refreshBannerTime);
        } else {
            return 180000;
        }

    }

    /**
     * 获取插屏广告冷却时间
     *
     * @return
     */
    public long getInsertCoolTime() {
        if (bean == null) {
            return 60000;
        }
        if (!this.isCityOpenAd()) {
            return bean.shieldCityInsertCoolTime;
        }
        return bean.noShieldCityInsertCoolTime;
    }

    /**
     * 全屏广告switch
     *
     * @return
     */
    public boolean getFullScreenOpen() {
        if (bean == null) {
            return true;
        }
        // Same branch as isOpenFullScreen: the city shield picks which hour window getTimeOpen
        // checks.
        if (!this.isCityOpenAd()) {
            return getTimeOpen(bean.shieldCityFullscreenSwitch);
        }
        return getTimeOpen(bean.noShieldCityFullscreenSwitch);
    }

    /**
     * timing开关
     *
     * @return
     */
    public boolean getTimingOpen() {
        if (bean == null) {
            return true;
        }
        if (!this.isCityOpenAd()) {
            return getTimeOpen(bean.shieldCityTimingSwitch);
        }
        return getTimeOpen(bean.noShieldCityTimingSwitch);
    }

    public boolean getTimingInsertOpen() {
        String timingOpen = evnetMap.get("timingInsert");
        if (timingOpen == null) {
            return true;
        }
        // Reads the same timingInsert key that getTimingInsertTime returns as a number; absent
        // means enabled, a positive value enables, and 0 or below disables.
        return Integer.parseInt(evnetMap.get("timingInsert")) > 0;
    }

    /**
     * banner开关
     */
    public boolean isOpenBanner() {
        if (bean != null) {
            return getTimeOpen(bean.bannerSwitch);
        } else {
            return true;
        }

    }

    /**
     * 关闭banner时触发插屏的概率
     *
     * @return
     */
    public boolean bannerCloseMistouchInsertRate() {
        String bannerCloseMistouchInsertRate = evnetMap.get("bannerCloseMistouchInsertRate");
        if (bannerCloseMistouchInsertRate == null) {
            return false;
        }
        // The value is a percentage chance per call, for example "25" gives true on about one call
        // in four.
        return randomRate(Integer.valueOf(bannerCloseMistouchInsertRate));
    }

    /**
     * 插屏开关
     */
    public boolean isOpenInsert() {
        if (bean == null) {
            return true;
        }
        return getTimeOpen(bean.insertSwitch);
    }


    /**
     * 开屏开关
     */
    public boolean isOpenSplash() {
        if (bean != null) {
            return getTimeOpen(bean.splashSwitch);
        } else {
            return true;
        }
    }

    /**
     * 全屏开关
     */
    public boolean isOpenFullScreen() {
        if (bean != null) {
            if (!this.isCityOpenAd()) {
                return getTimeOpen(bean.shieldCityFullscreenSwitch);
            }
            return getTimeOpen(bean.noShieldCityFullscreenSwitch);
        } else {
            return true;
        }
    }

    /**
     * 限定时间点击屏幕次数
     */
    public int getMistakeClickScreenCnt() {
        if (evnetMap.size() > 0) {
            // The key is all lowercase, and HashMap lookup is case-sensitive, so the server key
            // must match exactly.
            String mistakeClickScreenCnt = evnetMap.get("mistakeclickscreencnt");
            if (mistakeClickScreenCnt == null) {
                return 0;
            }
            return Integer.valueOf(mistakeClickScreenCnt);
        } else {
            return 0;
        }
    }

    /**
     * 获取int配置信息
     *
     * @return
     */
    public int getConfigInt(String key, int defValue) {
        // Unlike the other numeric getters, a malformed value returns defValue instead of
        // throwing.
        if (evnetMap.size() > 0) {
            String value = evnetMap.get(key);
            if (value != null) {
                try {
                    return Integer.parseInt(value);
                } catch (Exception e) {
                    return defValue;
                }
            }
            return defValue;
        }
        return defValue;
    }

    /**
     * 获取bool配置信息
     *
     * @return
     */
    public boolean getConfigBoolean(String key, boolean defValue) {
        String value = evnetMap.get(key);
        if (value == null) {
            return defValue;
        }
        // A present value is a percentage chance, not a flag: "100" always gives true, "0" always
        // false, "50" true on about half the calls. defValue is used only when the key is absent.
        return randomRate(Integer.parseInt(value));
    }


    /**
     * 城市屏蔽广告 NoAdRegions
     *
     * @return
     */
    public boolean isCityOpenAd() {
        // Plain substring test on the whole shield string, which is not split. Example: cityShield
        // "A,B" with city "B" returns false and ads are treated as shielded.
        if (bean != null && StringUtil.isNotEmpty(bean.cityShield) && bean.cityShield.contains(mcityName)) {
            Log.i("ydgame", "当前所在的城市屏蔽广告");
            return false;
        }
        return true;
    }


    /**
     * 加载全屏视频广告开关
     *
     * @return
     */
    public boolean isSwitchFullRewardAD() {
        String switchFullRewardAD = evnetMap.get("switchFullRewardAD");
        if (switchFullRewardAD == null) {
            return false;
        }
        return randomRate(Integer.valueOf(switchFullRewardAD));
    }

    /**
     * 是否开启误触墙
     *
     * @return
     */
    public boolean isOpenButtonMistouch(String configKey) {
        String isOpen = evnetMap.get(configKey);
        if (isOpen == null) {
            return false;
        }
        return randomRate(Integer.valueOf(isOpen));
    }

    /**
     * 插屏误点击(open)
     *
     * @return
     */
    public boolean isOpenInterMistouch() {
        String openRate = evnetMap.get("interMistouchRate");
        if (StringUtil.isNotEmpty(openRate)) {
            return randomRate(Integer.valueOf(openRate));
        }
        return false;
    }

    /**
     * 全屏视频在玩家点击跳过的时候是否弹出一次插屏
     *
     * @return
     */
    public boolean isFullScreenCloseShowInsert() {
        String isOpen = evnetMap.get("fullScreenCloseShowInsert");
        if (isOpen == null) {
            return false;
        }
        return randomRate(Integer.valueOf(isOpen));
    }

    /**
     * 插屏误点击关闭生效次数
     *
     * @return
     */
    public long getInsertMistouchCloseCnt() {
        String insertMistouchCloseCnt = evnetMap.get("insertMistouchCloseCnt");
        if (insertMistouchCloseCnt == null) {
            return 1;
        }
        long insertMistouchCnt = 1;
        // Reached only when the key exists, so the map is non-empty and the value is always
        // parsed.
        if (evnetMap.size() > 0) {
            insertMistouchCnt = Long.parseLong(insertMistouchCloseCnt);
        }
        return insertMistouchCnt;
    }

    /**
     * banner刷新间隔
     *
     * @return
     */
    public long bannerRefreshTime() {
        String refreshTime = evnetMap.get("bannerRefreshTime");
        // Falls back to 60000 when StringUtil.isNotEmpty rejects the value.
        if (!StringUtil.isNotEmpty(refreshTime)) {
            return 60000;
        }
        return Long.parseLong(refreshTime);
    }

    /**
     * 每隔多久尝试弹出一次插屏广告
     *
     * @return
     */
    public long getTimingInsertTime() {
        String timingInsert = evnetMap.get("timingInsert");
        // 0 when the value is missing or rejected by StringUtil.isNotEmpty.
        if (!StringUtil.isNotEmpty(timingInsert)) {
            return 0;
        }
        return Long.parseLong(timingInsert);
    }

    /**
     * 是否开启banner误触墙（按配置概率）
     *
     * @return
     */
    public boolean isOpenBannerMistouch() {
        String openBannerMistouch = evnetMap.get("bannerMistouchRate");
        if (StringUtil.isNotEmpty(openBannerMistouch)) {
            return randomRate(Integer.valueOf(openBannerMistouch));
        }
        return false;
    }

    /**
     * 定时视频广告金币奖励提示开关（按配置概率）
     *
     * @return
     */
    public boolean isOpenCoinTip() {
        String openCoinTip = evnetMap.get("openCoinTip");
        if (openCoinTip == null) {
            return false;
        }
        return randomRate(Integer.valueOf(openCoinTip));
    }

    public String getevnetMapValue(String key) {
        return evnetMap.get(key);
    }

    /**
     * 根据当前概率 进行随机获取return true
     *
     * @param rate 配置概率数
     * @return
     */
    private boolean randomRate(Integer rate) {
        // nextInt(100) gives 0-99, so true comes with rate percent chance. Rate 30 is true for
        // draws 0-29, 30 of 100; rate 0 or below is never true, and 100 or above always is.
        int nubmer = new Random().nextInt(100);//获取随机数0-99
        LogUtil.d("概率：随机到的概率数:" + nubmer + ",后台配置概率数:" + rate);
        if (nubmer < rate) {
            return true;
        } else if (rate == 0) {
            return false;
        }
        return false;
    }


    /**
     * 获取开关
     *
     * @param timeStr
     * @return
     */
    public boolean getTimeOpen(String timeStr) {
        Date date = new Date();
        //获取时
        int hours = date.getHours();
        // timeStr is "start,end" in hours, with start inclusive and end exclusive. "8,22" is open
        // from 08:00 through 21:59, "0,24" all day, and a wrapped window such as "22,6" never
        // opens. Extra parts are ignored.
        String[] split = timeStr.split(",");
        if (split.length < 2) {
            // One part, or a string with no comma, counts as closed, as does a non-numeric part
            // below.
            return false;
        }
        try {
            int start = Integer.parseInt(split[0]);
            int end = Integer.parseInt(split[1]);
            if (hours >= start && hours < end) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 计算item在weight中的随机概率下标
     *
     * @param weight weight
     * @return 随机到的下标
     */
    public int random(List<Integer> weight) {
        // Builds prefix sums with a leading 0: weights [30, 70] give [0, 30, 100]. x is drawn from
        // 0-99, and the top-down scan returns the highest i with x >= prefix[i], so x 0-29 gives 0
        // and 30-99 gives 1.
        List<Integer> weightL = new ArrayList<>(weight.size() + 1);
        Integer m = 0;
        weightL.add(m);
        for (Integer i : weight) {
            m += i;
            weightL.add(m);
        }

        // nextInt needs a positive bound. When all weights are 0, x is 0 and the scan stops at the
        // last prefix, returning the weight count, 2 for two weights, which getOpenChannel treats
        // as its non-zero branch.
        if (m <= 0) {
            m = 1;
        }

        int x = new Random().nextInt(m);
        int index = 0;
        for (int i = weightL.size() - 1; i > 0; i--) {
            // A zero weight is never picked: [0, 50] gives prefixes [0, 0, 50], and every x in
            // 0-49 returns 1.
            if (x >= weightL.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }
}

/*
 * Holds no parsing logic of its own. The class only fixes BaseJsonParse's type parameter to
 * ConfigBean, so whatever the parent produces arrives as one of these plain objects.
 */
package com.oo.sdk.config;

import com.oo.sdk.utils.net.BaseJsonParse;

/**
 * Reads data.adConfig of the config response into a ConfigBean. Switches are "start,end" hours,
 * cool times are milliseconds.
 */
public class AdConfigJsonParse extends BaseJsonParse<AdConfigJsonParse.ConfigBean> {

    /**
     * Every field is public and mutable. Until something assigns them, the strings are null and
     * the longs are 0.
     */
    public static class ConfigBean {
        public String bannerSwitch;
        public String insertSwitch;
        public String splashSwitch;
        public String shieldCityFullscreenSwitch;
        public String noShieldCityFullscreenSwitch;
        public String shieldCityTimingSwitch;
        public String noShieldCityTimingSwitch;
        public String evntSwitch;
        public String isReview;
        public String cityShield;
        public long shieldCityTimingVideoCoolTime;
        public long noShieldCityTimingVideoCoolTime;
        public long shieldCityNoTimingVideoCoolTime;
        public long noShieldCityNoTimingVideoCoolTime;
        public long shieldCityInsertCoolTime;
        public long noShieldCityInsertCoolTime;
    }
}

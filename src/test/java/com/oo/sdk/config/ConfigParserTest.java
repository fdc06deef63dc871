package com.oo.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oo.sdk.utils.net.BaseJsonParse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {
    static final String SAMPLE = "{\"success\":true,\"code\":200,\"message\":\"ok\",\"data\":{\"adConfig\":{"
            + "\"bannerSwitch\":\"0,24\",\"insertSwitch\":\"0,0\",\"splashSwitch\":\"x\",\"evntSwitch\":\"1\","
            + "\"isReview\":\"0\",\"cityShield\":\"\",\"noShieldCityInsertCoolTime\":5000,"
            + "\"noShieldCityNoTimingVideoCoolTime\":7000,\"tbAdConfigEvents\":[]}}}";

    @Before
    public void clearConfig() {
        ConfigParser.bean = null;
        ConfigParser.evnetMap.clear();
    }

    @Test
    public void readsSampleResponseAsInitDoes() {
        BaseJsonParse.JsonBean<AdConfigJsonParse.ConfigBean> json = new AdConfigJsonParse().parseJson(SAMPLE);
        assertTrue(json.getSuccess());
        ConfigParser.bean = json.getBean();

        ConfigParser parser = ConfigParser.getInstance();
        assertTrue(parser.isOpenBanner());
        assertFalse(parser.isOpenInsert());
        assertFalse(parser.isOpenSplash());
        assertTrue(parser.getIsReview());
        assertEquals(5000, parser.getInsertCoolTime());
        assertEquals(7000, parser.getVideoCoolTime());
    }

    @Test
    public void badDocumentParsesToNull() {
        assertEquals(null, new AdConfigJsonParse().parseJson("not json"));
        assertEquals(null, new AdConfigJsonParse().parseJson("{\"success\":false,\"code\":404,\"message\":\"x\"}"));
        assertNotNull(new AdConfigJsonParse().parseJson(SAMPLE));
    }
}

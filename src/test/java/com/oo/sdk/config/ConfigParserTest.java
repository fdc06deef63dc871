/*
 * Checks the ad-config reader. ConfigParser is a singleton whose static bean and evnetMap,
 * together with mcityName and a private request counter, hold the state its getters read, so
 * clearConfig resets them before each test. Tests either set bean directly from parsed JSON or let
 * init fetch it from a StubServer, waiting with Host.settle until the background work lands. Rate
 * and weight lookups read string values from evnetMap.
 */
package com.oo.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oo.Host;
import com.oo.sdk.utils.net.BaseJsonParse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {
    /**
     * Switches are "start,end" hour windows. "0,24" is open all day, "0,0" is empty and "x" cannot
     * be parsed, so the banner is on while insert and splash are off.
     */
    static final String SAMPLE = "{\"success\":true,\"code\":200,\"message\":\"ok\",\"data\":{\"adConfig\":{"
            + "\"bannerSwitch\":\"0,24\",\"insertSwitch\":\"0,0\",\"splashSwitch\":\"x\",\"evntSwitch\":\"1\","
            + "\"isReview\":\"0\",\"cityShield\":\"\",\"noShieldCityInsertCoolTime\":5000,"
            + "\"noShieldCityNoTimingVideoCoolTime\":7000,\"tbAdConfigEvents\":[]}}}";

    private final ConfigParser parser = ConfigParser.getInstance();

    @Before
    public void clearConfig() throws Exception {
        ConfigParser.bean = null;
        ConfigParser.evnetMap.clear();
        parser.mcityName = "";
        Field failures = ConfigParser.class.getDeclaredField("requestConfigCount");
        failures.setAccessible(true);
        failures.setInt(parser, 0);
    }

    /**
     * Only config requests are counted, because the server log also holds other paths, as the
     * six-request wait below shows.
     */
    private long configRequests(StubServer server) {
        return server.requests().stream().filter("/ad/config/getAdConfig"::equals).count();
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

        // A JSON null leaves its field at the default, as a missing field does.
        AdConfigJsonParse.ConfigBean nulls = new AdConfigJsonParse().parseJson(SAMPLE.replace("\"\",", "null,").replace("5000", "null")).getBean();
        assertEquals(null, nulls.cityShield);
        assertEquals(0, nulls.noShieldCityInsertCoolTime);
        assertEquals("0,24", nulls.bannerSwitch);
    }

    @Test
    public void badDocumentParsesToNull() {
        assertEquals(null, new AdConfigJsonParse().parseJson("not json"));
        assertEquals(null, new AdConfigJsonParse().parseJson("{\"success\":false,\"code\":404,\"message\":\"x\"}"));
        assertNotNull(new AdConfigJsonParse().parseJson(SAMPLE));
    }

    @Test
    public void initFetchesTheGamesConfigAndCity() throws Exception {
        try (StubServer server = StubServer.start(Paths.get("stubs/data"))) {
            parser.init(RuntimeEnvironment.getApplication());
            // init works in the background. settle waits until both the bean and the city name
            // have arrived, so the stub data must hold this game's config and the city 杭州.
            Host.settle(() -> ConfigParser.bean != null && "杭州".equals(parser.mcityName));
            assertEquals(1, configRequests(server));
        }
        assertEquals("1", ConfigParser.bean.evntSwitch);
        assertTrue(parser.isOpenBanner());
        assertTrue(parser.isCityOpenAd());
        assertEquals(1000, parser.getInsertCoolTime());
        assertEquals(30000, parser.getTimingTime());
        assertEquals(45000, parser.getTimingInsertTime());
        assertEquals(0, parser.getNewPlayerNoAdsTime());
        assertEquals(3, parser.getMistakeClickScreenCnt());
        assertTrue(parser.isOpenCoinTip());
    }

    @Test
    public void unknownGameIsRequestedThreeTimesAtMostAndUnknownAddressKeepsNoCity() throws Exception {
        try (StubServer server = StubServer.start(Files.createTempDirectory("nodata"))) {
            parser.init(RuntimeEnvironment.getApplication());
            // With an empty data directory every config request fails. The test waits for three
            // config requests and six requests in all, then sleeps and settles again so that a
            // fourth attempt would have time to appear before the count is checked.
            Host.settle(() -> configRequests(server) == 3);
            Host.settle(() -> server.requests().size() == 6);
            Thread.sleep(300);
            Host.settle(() -> true);
            assertEquals(3, configRequests(server));
        }
        // Repeated failures leave bean null and the city empty.
        assertEquals(null, ConfigParser.bean);
        assertEquals("", parser.mcityName);
    }

    @Test
    public void shieldedCityUsesTheShieldSettings() throws Exception {
        try (StubServer server = Host.startServer()) {
            CityUtils.loadMyCity();
            Host.settle(() -> "杭州".equals(parser.mcityName));
        }
        // The bean is built by hand after the city is loaded. With 杭州 in the shield list, ads are
        // off and the 90000 shield cool time applies. Dropping 杭州 from the list switches back to
        // the 1000 no-shield time.
        ConfigParser.bean = new AdConfigJsonParse.ConfigBean();
        ConfigParser.bean.cityShield = "北京,杭州";
        ConfigParser.bean.shieldCityInsertCoolTime = 90000;
        ConfigParser.bean.noShieldCityInsertCoolTime = 1000;
        assertFalse(parser.isCityOpenAd());
        assertEquals(90000, parser.getInsertCoolTime());
        ConfigParser.bean.cityShield = "北京";
        assertEquals(1000, parser.getInsertCoolTime());
    }

    @Test
    public void timeWindowsAreStartInclusiveEndExclusive() {
        int hour = new Date().getHours();
        assertTrue(parser.getTimeOpen("0,24"));
        assertTrue(parser.getTimeOpen(hour + "," + (hour + 1)));
        assertFalse(parser.getTimeOpen((hour + 1) + ",24"));
        assertFalse(parser.getTimeOpen("0," + hour));
        assertFalse(parser.getTimeOpen("9"));
        assertFalse(parser.getTimeOpen("a,b"));
    }

    @Test
    public void ratesOfZeroNeverAndHundredAlwaysPass() {
        // Values act as pass percentages: "0" never passes and "100" always does. Each is checked
        // 50 times because the outcome is drawn at random.
        ConfigParser.evnetMap.put("never", "0");
        ConfigParser.evnetMap.put("always", "100");
        for (int i = 0; i < 50; i++) {
            assertFalse(parser.getConfigBoolean("never", true));
            assertTrue(parser.getConfigBoolean("always", false));
        }
        // An absent key returns the given default, and a non-numeric value makes getConfigInt fall
        // back to its default as well.
        assertTrue(parser.getConfigBoolean("absent", true));
        assertEquals(7, parser.getConfigInt("absent", 7));
        ConfigParser.evnetMap.put("word", "x");
        assertEquals(7, parser.getConfigInt("word", 7));
    }

    @Test
    public void channelWeightsPickTheWeightedOption() {
        // With no weights set, each channel maps to its own type and a null channel gives null.
        assertEquals(ConfigParser.BmobType.BMOBTYPE_M4399, parser.getOpenChannel(ConfigParser.Channel.M4399));
        assertEquals(null, parser.getOpenChannel(null));
        // With the own weights at 0 and the others at 100, M4399 moves to CSJ and M233Gai moves to
        // TOPON every time.
        ConfigParser.evnetMap.put("m4399AdWeight", "0");
        ConfigParser.evnetMap.put("ttAdWeight", "100");
        ConfigParser.evnetMap.put("topOnAdWeight", "100");
        ConfigParser.evnetMap.put("m233GaiAdWeight", "0");
        for (int i = 0; i < 20; i++) {
            assertEquals(ConfigParser.BmobType.BMOBTYPE_CSJ, parser.getOpenChannel(ConfigParser.Channel.M4399));
            assertEquals(ConfigParser.BmobType.BMOBTYPE_TOPON, parser.getOpenChannel(ConfigParser.Channel.M233Gai));
        }
        // A non-numeric ttAdWeight brings M4399 back to its own type, even though its own weight
        // is still 0.
        ConfigParser.evnetMap.put("ttAdWeight", "x");
        assertEquals(ConfigParser.BmobType.BMOBTYPE_M4399, parser.getOpenChannel(ConfigParser.Channel.M4399));
    }

    @Test
    public void withoutConfigTheDefaultsApply() {
        assertTrue(parser.isOpenBanner());
        assertTrue(parser.isOpenInsert());
        assertTrue(parser.isOpenFullScreen());
        assertFalse(parser.getIsReview());
        assertEquals(60000, parser.getInsertCoolTime());
        assertEquals(180000, parser.getTimingTime());
        assertEquals(180000, parser.getVideoCoolTime());
        assertEquals(60000, parser.getNewPlayerNoAdsTime());
        assertEquals(0, parser.getMistakeClickScreenCnt());
        assertTrue(parser.getTimingInsertOpen());
        assertEquals(0, parser.getTimingInsertTime());
        assertFalse(parser.isOpenCoinTip());
        assertFalse(parser.isSwitchFullRewardAD());
    }
}

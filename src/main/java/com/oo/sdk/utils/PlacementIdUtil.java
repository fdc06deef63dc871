package com.oo.sdk.utils;

import android.content.Context;

import com.oo.sdk.utils.net.StreamParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the placements file in the app's assets: one JSON object per section ("other" for the
 * app's settings, then one per SDK or channel), each a map of string values.
 */
public class PlacementIdUtil {
    private static final String PLACEMENTS_FILE = "placements.json";

    public static Map<String, String> getOtherPlacements(Context context) {
        return getPlacements(context, "other");
    }

    /**
     * An unknown section, or a file that cannot be read, gives an empty map.
     */
    public static Map<String, String> getPlacements(Context context, String section) {
        Map<String, String> placements = new HashMap<>();
        try {
            // The file is read and parsed again on every call, and nothing is cached.
            String text = StreamParser.parseStringFromInputStream(context.getAssets().open(PLACEMENTS_FILE));
            // optJSONObject gives null for a missing section or one that is not an object, which
            // leaves the map empty.
            JSONObject sectionObject = new JSONObject(text).optJSONObject(section);
            if (sectionObject != null) {
                Iterator<String> keys = sectionObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A value getString cannot return throws, and the catch then returns the
                    // entries read so far.
                    placements.put(key, sectionObject.getString(key));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad JSON, is logged under oo_sdk and not
            // rethrown.
            LogUtil.e("读取广告位配置失败: " + e);
        }
        return placements;
    }
}

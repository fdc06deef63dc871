/*
 * Asks a remote zone-lookup endpoint for the device's city and stores the returned name in the
 * ConfigParser singleton's mcityName. isCityOpenAd later checks that name against the city shield
 * list, and failures only log or are swallowed.
 */
package com.oo.sdk.config;

import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.StringUtil;
import com.oo.sdk.utils.net.HttpConnectionHelper;
import com.oo.sdk.utils.net.WebAccessThread;

import org.json.JSONObject;

public class CityUtils {

    /**
     * 通过bilibili接口获取当前所在城市
     */
    public static void loadMyCity() {

        try {
            WebAccessThread webAccessThread = new WebAccessThread("https://api.bilibili.com/x/web-interface/zone?jsonp=jsonp", false, new WebAccessThread.WebAccessResponse() {
                @Override
                public void onResponse(HttpConnectionHelper.ConnectResult response) {
                    try {
                        // Needs a non-null response, HTTP 200 and a body that StringUtil accepts
                        // as non-empty; otherwise mcityName keeps its current value.
                        if (response != null && response.getResponseCode() == 200 && StringUtil.isNotEmpty(response.getResult())) {
                            JSONObject jsonResult = new JSONObject(response.getResult());
                            JSONObject dataObj = jsonResult.getJSONObject("data");
                            String cityname = dataObj.getString("city");
                            LogUtil.v("通过bilibili接口获取当前所在城市:" + cityname);
                            ConfigParser.getInstance().mcityName = cityname;
                        } else {
                            LogUtil.v("通过bilibili接口获取当前城市失败");
                        }
                    } catch (Exception e) {
                    }
                }
            });
            webAccessThread.executeSafe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

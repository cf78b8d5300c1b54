/*
 * Caches weather JSON strings in SpManager under string keys and reads them back into Gson beans.
 * saveQueryBean writes what getQueryBean reads when both are given the same key, and the forty-day
 * readers derive their keys by adding a prefix and a suffix to the one they are given.
 */
package com.fennolio.weather.utils;

import android.text.TextUtils;

import com.fennolio.weather.bean.FortyTotalBean;
import com.fennolio.weather.bean.QueryBean;
import com.fennolio.weather.bean.SummaryDataBean;
import com.google.gson.Gson;
import com.jy.common.net.ResponseHashMapContents;
import com.jy.utils.cache.SpManager;

import org.json.JSONObject;

public class WeatherUtils {
    /**
     * The key is passed on to filerData with every occurrence of "now_" removed, so "now_abc"
     * becomes "abc", while the cached string is read with the full key.
     */
    public static final QueryBean getQueryBean(String key) {
        final String saveStr = SpManager.spGet(key, "");
        final QueryBean queryBean = new Gson().fromJson(saveStr, QueryBean.class);
        WeatherSkyUtils.filerData(key.replace("now_", ""), queryBean);
        return queryBean;
    }

    /**
     * Unwraps the raw response, then stores only the weather_data object when the top level has
     * weather_data, radio_url and radio_message. If the top level also has status and server_time,
     * the second save overwrites that with the whole object. Any exception, including a
     * weather_data that is not an object, is swallowed, and nothing further is saved.
     */
    public static final void saveQueryBean(String queryBeanStr, String key) {
        try {
            queryBeanStr = ResponseHashMapContents.getResponse(queryBeanStr);
            JSONObject dataObject = new JSONObject(queryBeanStr);
            if (dataObject.has("weather_data") && dataObject.has("radio_url") && dataObject.has("radio_message")) {
                JSONObject weatherObject = dataObject.optJSONObject("weather_data");
                SpManager.spSave(key, weatherObject.toString());
            }
            if (dataObject.has("status") && dataObject.has("server_time")) {
                SpManager.spSave(key, dataObject.toString());
            }
        } catch (Exception e) {

        }
    }

    public static SummaryDataBean getSummaryData(String key) {
        SummaryDataBean summaryDataBean = null;
        // Reads "now_" + key + "forty_sum", so "x" reads "now_xforty_sum". Returns null when that
        // entry is missing or empty.
        final String saveStr = SpManager.spGet("now_" + key + "forty_sum", "");
        if (!TextUtils.isEmpty(saveStr)) {
            summaryDataBean = new Gson().fromJson(saveStr, SummaryDataBean.class);
        }
        return summaryDataBean;
    }

    public static final FortyTotalBean getFortyTotalBean(String key) {
        FortyTotalBean fortyTotalBean = null;
        // Reads "now_" + key + "forty", so "x" reads "now_xforty". Returns null when that entry is
        // missing or empty.
        final String saveStr = SpManager.spGet("now_" + key + "forty", "");
        if (!TextUtils.isEmpty(saveStr)) {
            fortyTotalBean = new Gson().fromJson(saveStr, FortyTotalBean.class);
        }
        return fortyTotalBean;
    }
}

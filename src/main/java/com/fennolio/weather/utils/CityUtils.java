/*
 * Static helpers that keep the current city, locations and ad timing settings in SpManager,
 * converting objects to and from JSON with Gson.
 */
package com.fennolio.weather.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fennolio.weather.bean.LocBean;
import com.fennolio.weather.resp.AdSettDataResp;
import com.google.gson.Gson;
import com.jy.utils.cache.SpManager;
import com.zd.kltq.bean.CityInfoBean;

public class CityUtils {
    public static CityInfoBean getCurShowCity() {
        CityInfoBean cityInfoBean = null;
        try {
            // Returns null when nothing is stored or the JSON fails to parse.
            String sp = SpManager.getString("h_cur_show_city", null);
            if (!TextUtils.isEmpty(sp)) {
                cityInfoBean = new Gson().fromJson(sp, CityInfoBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityInfoBean;
    }

    public static void updateCurShowCity(CityInfoBean cityInfoBean) {
        try {
            if (cityInfoBean != null) {
                SpManager.save("h_cur_show_city", new Gson().toJson(cityInfoBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentCityID() {
        return SpManager.getString("currentCityId", "");
    }

    public static void saveCurrentCityID(String cityid) {
        SpManager.save("currentCityId", cityid);
    }


    public static String getCurrentCityName() {
        // The key is built from the current id; for example, id "101" reads "mCityId=101Name".
        return SpManager.getString("mCityId=" + getCurrentCityID() + "Name", "");
    }

    public static LocBean getCurrentLoc() {
        String string = SpManager.getString("curentLoc", "");
        // Unlike getCurrentSelect, which falls back to an empty LocBean, this returns null when no
        // location is stored.
        if (TextUtils.isEmpty(string)) return null;
        return new Gson().fromJson(string, LocBean.class);
    }

    public static LocBean getCurrentSelect() {
        String string = SpManager.getString("curentLoc_select", "");
        if (TextUtils.isEmpty(string)) return new LocBean();
        return new Gson().fromJson(string, LocBean.class);
    }

    /**
     * Copies the stored current location JSON into the selected slot, and does nothing when none
     * is stored.
     */
    public static final void saveCurrentSelect() {
        String string = SpManager.getString("curentLoc", "");
        if (TextUtils.isEmpty(string)) return;
        SpManager.save("curentLoc_select", string);
    }

    public static AdSettDataResp getSettDataResp() {
        String string = SpManager.getString("AdSettDataResp", "");
        // Missing settings fall back to a 3000 ms page stay and an 800 ms slide stay. The same
        // defaults fill a stored object whose ad_data is absent.
        if (TextUtils.isEmpty(string)) {
            AdSettDataResp adSettDataResp = new AdSettDataResp();
            AdSettDataResp.AdSettDataBean bean = new AdSettDataResp.AdSettDataBean();
            adSettDataResp.ad_data = bean;
            bean.page_stay_millisecond = 3000L;
            bean.slide_stay_millisecond = 800L;
            return adSettDataResp;
        }
        AdSettDataResp bean = new Gson().fromJson(string, AdSettDataResp.class);
        // Gson yields null for the JSON text "null", so an empty object is used instead.
        if (bean == null) bean = new AdSettDataResp();
        if (bean != null && bean.ad_data == null) {
            AdSettDataResp.AdSettDataBean bean3 = new AdSettDataResp.AdSettDataBean();
            bean.ad_data = bean3;
            bean3.page_stay_millisecond = 3000L;
            bean3.slide_stay_millisecond = 800L;
        }
        return bean;
    }

    public static void saveSettData(AdSettDataResp bean) {
        String strs = new Gson().toJson(bean);
        Log.e("saveSettData", strs);
        SpManager.save("AdSettDataResp", strs);
    }

    public static String[] splitStr(String title, String ss) {
        // ss is a regular expression, so a separator such as "." or "|" must be escaped to split
        // on it literally.
        return title.split(ss);
    }

    /**
     * Titles longer than 7 characters are cut before a "(" at index 0 to 6, otherwise to 7
     * characters. "Sunny(morning)" gives "Sunny" and "Thunderstorm" gives "Thunder". Shorter
     * titles are returned whole, and null becomes the text "null".
     */
    public static String titleFilter(String title) {
        if (TextUtils.isEmpty(title)) return "" + title;
        if (title.length() > 7) {
            int index1 = title.indexOf("(");
            if (index1 < 7 && index1 != -1) {
                return title.substring(0, index1);
            }
            return title.substring(0, 7);
        }
        return "" + title;
    }
}

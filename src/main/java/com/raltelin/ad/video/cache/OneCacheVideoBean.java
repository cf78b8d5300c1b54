/*
 * Holds one cached reward video ad entry: its price, expiry, status, ad id and loader, plus the
 * request timing used in event reports. getOne picks an entry from a list by highest price,
 * breaking ties through getMaxOne's weighted random draw over per-source weights found under the
 * config's "cache" and "gailv" keys for the ad position; when no weighted pick is possible it
 * keeps the highest-priced, earliest-expiring entry. pointUploadNew lazily builds a base report
 * with getPointCountJsonNew, adds the action and its timings, and sends one report per call.
 */
package com.raltelin.ad.video.cache;

import android.os.Build;

import androidx.annotation.Keep;

import com.baidu.pushcore.ReqIdGenerator;
import com.raltelin.ad.AdUtils;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@Keep
public class OneCacheVideoBean {
    /**
     * isCanUse requires the value 1; the default -1 marks an entry as not usable.
     */
    public int status = -1;
    /**
     * Epoch milliseconds; isExpire compares it with the current time.
     */
    public long expireTime;
    public String adPosition = "cache";
    public IRewardAdCache iRewardAdCache;
    public String reqId;
    public boolean isLoadSuccess;

    public String adId;
    /**
     * Built on the first pointUploadNew call and reused, so each later call overwrites the action,
     * message and timing fields on the same object.
     */
    private JSONObject jsonObject;
    public int price;
    public long timeout;

    /**
     * reqTime is recorded on "request" and respTime on a success or failure reply; their
     * difference becomes re_time and respTime is the start of pv_time.
     */
    public long reqTime = 0;
    public long respTime = 0;
    public OneCacheVideoBean(){
        // Each bean gets its own reqId at construction, and every report it sends carries that id.
        reqId = ReqIdGenerator.getInstance().generateReqId();
    }

    /**
     * Key used both for the weight lookup in getMaxOne and, after normalising, for the reported
     * ad_source.
     */
    public String getAdSource() {
        return "";
    }

    // Weighted random pick among same-price beans, weights taken from cache.gailv config per position
    private static OneCacheVideoBean getMaxOne(String adPosition, List<OneCacheVideoBean> videoBeans) {
        // A null return makes getOne use its price and expiry fallback; this also happens when the
        // config, the position entry or every weight is missing or zero. Exceptions thrown here
        // are caught in getOne, which then falls back as well.
        if (videoBeans == null || videoBeans.size() <= 0) {
            return null;
        }
        if (videoBeans.size() == 1) {
            return videoBeans.get(0);
        }
        JSONObject config = AdUtils.getAdInfos();
        if (config == null) return null;
        JSONObject gailvObject = config.optJSONObject("cache").optJSONObject("gailv");
        if (gailvObject == null) return null;
        JSONObject config2 = gailvObject.optJSONObject(adPosition);
        if (config2 == null) {
            return null;
        }
        List<Integer> glArray = new ArrayList<>();
        for (OneCacheVideoBean bean : videoBeans) {
            int gl = config2.optInt(bean.getAdSource(), 0);
            LogToFile.cacheAdLog("getMaxOne " + bean.getAdSource()+" "+adPosition + " gl: " + gl + " id: " + bean.adId);
            glArray.add(gl);
        }
        // Turns the weights into running totals, for example weights 30, 0, 70 become 30, 30, 100
        // with sum 100.
        int sum = 0;
        for (int i = 0; i < glArray.size(); i++) {
            sum += glArray.get(i);
            glArray.set(i, sum);
        }
        if (sum == 0) {
            return null;
        }
        // Trace with totals 30, 30, 100 and random 45: it is not below 30, it is below 100, the
        // loop skips i=0 since 45 is not below 30, and at i=1 it returns bean 2. The zero-weight
        // bean 1 owns the empty range 30 to 30 and is never picked, and a draw at or above the
        // final total returns the last bean.
        int random = AdUtils.random(sum);
        if (random < glArray.get(0)) {
            OneCacheVideoBean oneCacheVideoBean = videoBeans.get(0);
            LogToFile.cacheAdLog("相同价格ID概率 " + random + " 总概率： " + sum + " " + oneCacheVideoBean.getAdSource() + " " + adPosition+" "+oneCacheVideoBean.adId);
            return oneCacheVideoBean;
        }
        if (random < glArray.get(glArray.size() - 1)) {
            for (int i = 0; i < videoBeans.size() - 1; i++) {
                if (random >= glArray.get(i) && random < glArray.get(i + 1)) {
                    OneCacheVideoBean oneCacheVideoBean = videoBeans.get(i + 1);
                    LogToFile.cacheAdLog("相同价格ID概率 " + random + " 总概率： " + sum + " " + oneCacheVideoBean.getAdSource() + " " + adPosition+" "+oneCacheVideoBean.adId);
                    return oneCacheVideoBean;
                }
            }
            return videoBeans.get(0);
        } else {
            OneCacheVideoBean oneCacheVideoBean = videoBeans.get(videoBeans.size() - 1);
            LogToFile.cacheAdLog("相同价格ID概率 " + random + " 总概率： " + sum + " " + oneCacheVideoBean.getAdSource() + " " + adPosition+" "+oneCacheVideoBean.adId);
            return oneCacheVideoBean;
        }
    }

    public boolean isCanUse() {
        return status == 1 && !isExpire();
    }

    public boolean isExpire() {
        return expireTime < System.currentTimeMillis();
    }

    public void setRewardAdCache(IRewardAdCache iRewardAdCache) {
        this.iRewardAdCache = iRewardAdCache;
    }

    /**
     * An empty list yields null and a single entry is returned without any price, status or expiry
     * check. Otherwise only the beans at the top price go to getMaxOne.
     */
    public static synchronized OneCacheVideoBean getOne(String adPosition, List<OneCacheVideoBean> videoBeans) {
        if (videoBeans.size() == 0) {
            return null;
        }
        if (videoBeans.size() == 1) {
            return videoBeans.get(0);
        }
        int maxPrice = 0;
        for (OneCacheVideoBean bean : videoBeans) {
            if (bean.price > maxPrice) {
                maxPrice = bean.price;
            }
        }
        List<OneCacheVideoBean> sameBeans = new ArrayList<>();
        for (OneCacheVideoBean bean : videoBeans) {
            if (bean.price == maxPrice) {
                sameBeans.add(bean);
            }
        }
        OneCacheVideoBean bean = null;
        try {
            if (sameBeans.size() > 0) {
                bean = getMaxOne(adPosition, sameBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            // The fallback starts from the last bean and scans the others: a higher price replaces
            // it, and an equal price with an earlier expireTime also replaces it. For prices 500,
            // 500, 300 with expiries 9 and 5 on the first two, it starts at 300, takes bean 0,
            // then takes bean 1 for its earlier expiry.
            bean = videoBeans.get(videoBeans.size() - 1);
            for (int i = 0; i < videoBeans.size() - 1; i++) {
                if (bean.price < videoBeans.get(i).price) {
                    bean = videoBeans.get(i);
                } else {
                    if (bean.price == videoBeans.get(i).price) {
                        if (videoBeans.get(i).expireTime < bean.expireTime) {
                            bean = videoBeans.get(i);
                        }
                    }
                }
            }
        }
        return bean;
    }





    /**
     * "request" records reqTime; "request_success" and "request_failed" record respTime and send
     * re_time; "1" and "exposure" send pv_time as the time since respTime; any other action sends
     * zeros. The report goes out even when a field fails to be set, because the send sits outside
     * the try.
     */
    public void pointUploadNew(String action, String err) {
        if (jsonObject == null) {
            jsonObject = getPointCountJsonNew();
        }
        try {
            jsonObject.put("ad_page", adPosition);
            jsonObject.put("ad_action", action);
            jsonObject.put("message", err);
            jsonObject.put("reqId", reqId);

            int i = -1;
            switch (action) {
                case "request":
                    i = 0;
                    break;
                case "request_success":
                    i = 1;
                    break;
                case "request_failed":
                    i = 2;
                    break;
                case "1":
                    i = 3;
                    break;
                case "exposure":
                    i = 4;
                    break;
            }
            switch (i) {
                case 0:
                    reqTime = System.currentTimeMillis();
                    break;
                case 1:
                case 2:
                    respTime = System.currentTimeMillis();
                    jsonObject.put("re_time", (respTime - reqTime));
                    jsonObject.put("pv_time", 0);
                    break;
                case 3:
                case 4:
                    jsonObject.put("re_time", 0);
                    jsonObject.put("pv_time", (System.currentTimeMillis() - respTime));
                    break;
                default:
                    jsonObject.put("re_time", 0);
                    jsonObject.put("pv_time", 0);
                    break;
            }
            Date date = new Date();
            // New formatters are built on each call; log_day and full_time use the same moment, as
            // a date and as a full timestamp.
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            jsonObject.put("log_day", format_date.format(date));
            jsonObject.put("full_time", format_all.format(date));

        } catch (Exception e) {
            e.printStackTrace();
        }
        HTTP.reportV3(jsonObject.toString());
    }

    /**
     * The app id is looked up by the normalised ad source, so both fields agree. If a put throws,
     * the fields after it stay unset, but the partial object is still returned and used.
     */
    public JSONObject getPointCountJsonNew() {
        JSONObject jsonObject = new JSONObject();
        try {
            String adSource = AdUtils.oneSamePlatform(getAdSource());
            jsonObject.put("ad_page", adPosition);
            jsonObject.put("ad_source", adSource);
            jsonObject.put("ad_type", "激励视频");
            jsonObject.put("appid", AdUtils.getAppId(adSource));
            jsonObject.put("ad_id", adId);
            jsonObject.put("member_id", CacheManager.getUserId());
            jsonObject.put("system", "android");
            jsonObject.put("system_version", Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("channel", PhoneUtils.getChannel());
            jsonObject.put("package", Tools.getPkgName());
            jsonObject.put("app_version", PhoneUtils.getAppVersion());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}

/*
 * Abstract base for one loaded ad held in a cache, carrying its id, price, expiry and load status,
 * and reporting its lifecycle events. Subclasses supply the source and type strings that go into
 * every report and into the per-id show counting done on exposure. pointUploadNew builds the
 * report JSON once per instance, refreshes its action, message and timing fields on each call, and
 * sends it through HTTP.reportV3. Its timings depend on calls arriving in the order request, then
 * request_success or request_failed, then exposure. The static getOne picks one entry from several
 * cached ones by price, configured per-source weight and expiry.
 */
package com.raltelin.ad.cache;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.baidu.pushcore.ReqIdGenerator;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.cache.chaping.bean.TtNewCacheChapingBean;
import com.raltelin.ad.video.Call;
import com.raltelin.ad.video.cache.IRewardAdCache;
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
public abstract class OneCacheBean {
    public String adId;
    public int price;
    public long timeout;
    /**
     * 广告过期时间
     */
    public long expireTime;
    /**
     * Sent as ad_page in every report. setAdPosition changes it for later reports, since
     * pointUploadNew rewrites the key on each call.
     */
    private String adPosition = "cache";
    /**
     * 1: 获取广告成功，可使用
     */
    public int status = -1;
    public boolean isLoadSuccess;

    public ViewGroup viewGroup;
    private long reqTime = 0;
    /**
     * reqTime and respTime are stamped by pointUploadNew and feed the re_time and pv_time report
     * fields.
     */
    private long respTime = 0;

    public IRewardAdCache iRewardAdCache;
    private Call mCall;
    /**
     * Lets errorCall fire the callback at most once per instance, however many failures are
     * reported.
     */
    private boolean isFirstCall = true;

    public void errorCall() {
        if (mCall != null) {
            // With no callback set, the flag is left unchanged, so a callback set later can still
            // fire once.
            if (isFirstCall) {
                isFirstCall = false;
                mCall.back();
            }
        }
    }

    /**
     * Built lazily by the first pointUploadNew and then reused, so device fields are gathered once
     * while per-event keys are overwritten each time.
     */
    private JSONObject jsonObject;

    /**
     * Generated when the instance is created, so every report from one cached ad shares this id.
     */
    public String reqId = ReqIdGenerator.getInstance().generateReqId();

    public void setCall(Call mCall) {
        this.mCall = mCall;
    }

    public void setRewardAdCache(IRewardAdCache iRewardAdCache) {
        this.iRewardAdCache = iRewardAdCache;
    }

    public abstract String getAdSource();
    public abstract String getAdType();

    public boolean isCacheBeanCanUse() {
        // status 1 alone is not enough: an entry past expireTime is unusable even when loaded.
        boolean result = status == 1;
        if (result) {
            return !isExpire();
        }
        return false;
    }

    public boolean isExpire() {
        // expireTime is compared with System.currentTimeMillis(), so it must be an absolute epoch
        // time in milliseconds, not a duration.
        return expireTime < System.currentTimeMillis();
    }

    public JSONObject getPointCountJsonNew() {
        JSONObject obj = new JSONObject();
        try {
            // A failing put stops filling at that point, and the partly filled object is still
            // returned.
            String appid = AdUtils.getAppId(getAdSource());
            obj.put("ad_page", adPosition);
            obj.put("ad_source", getAdSource());
            obj.put("ad_type", getAdType());
            obj.put("appid", appid);
            obj.put("ad_id", adId);
            obj.put("member_id", CacheManager.getUserId());
            obj.put("system", "android");
            obj.put("system_version", android.os.Build.VERSION.RELEASE);
            obj.put("manufacturer", android.os.Build.BRAND);
            obj.put("model", android.os.Build.MODEL);
            obj.put("imei", PhoneUtils.getIMEI());
            obj.put("channel", PhoneUtils.getChannel());
            obj.put("package", Tools.getPkgName());
            obj.put("app_version", PhoneUtils.getAppVersion());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static OneCacheBean getMaxOne(String name, List<OneCacheBean> list) {
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                return list.get(0);
            }
            //根据配置的概率计算一个
            JSONObject adInfo = AdUtils.getAdInfos();
            if (adInfo != null) {
                JSONObject cache = adInfo.optJSONObject("cache");
                JSONObject gailv = cache.optJSONObject("gailv");
                if (gailv != null) {
                    JSONObject jsonObject = gailv.optJSONObject(name);
                    if (jsonObject != null) {
                        List<Integer> listGailv = new ArrayList<>();
                        int allGL = 0;
                        for (OneCacheBean bean : list) {
                            // A source missing from the config weighs 0.
                            int pingtaiGailv = jsonObject.optInt(bean.getAdSource(), 0);
                            LogToFile.cacheAdLog("getMaxOne " + bean.getAdSource()+" "+name+" gl: "+pingtaiGailv + " id: "+bean.adId);
                            listGailv.add(pingtaiGailv);
                        }
                        // Converts the weights to running totals in place, e.g. weights 2, 0, 3
                        // become 2, 2, 5.
                        for (int i = 0; i < listGailv.size(); i++) {
                            allGL += listGailv.get(i);
                            listGailv.set(i, allGL);
                        }
                        if (allGL == 0) {
                            return null;
                        }
                        // Continuing the example, a draw below 2 picks the first bean, and a draw
                        // from 2 to 4 skips the zero-weight second and picks the third. Anything
                        // from 5 upward picks the last.
                        int i = AdUtils.random(allGL);
                        OneCacheBean tempBean;
                        if (i < listGailv.get(0)) {
                            tempBean = list.get(0);
                            LogToFile.cacheAdLog("相同价格ID概率 " + i + " 总概率： " + allGL + " " + tempBean.getAdSource() + " "+name+" " + tempBean.adId);
                            return tempBean;
                        } else if (i < listGailv.get(listGailv.size() - 1)) {
                            for (int j = 0; j < list.size() - 1; j++) {
                                if (i >= listGailv.get(j) && i < listGailv.get(j + 1)) {
                                    tempBean = list.get(j + 1);
                                    LogToFile.cacheAdLog("相同价格ID概率 " + i + " 总概率： " + allGL + " " + tempBean.getAdSource() + " "+name+" " + tempBean.adId);
                                    return tempBean;
                                }
                            }
                        } else {
                            tempBean = list.get(list.size() - 1);
                            LogToFile.cacheAdLog("相同价格ID概率 " + i + " 总概率： " + allGL + " " + tempBean.getAdSource() + " "+name+" " + tempBean.adId);
                            return tempBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void pointUploadNew(String action, String message) {
        try {
            // Only exposure actions, "1" or "exposure", add to the id's show count that the
            // request filters compare with their limits.
            if (action.equals("1") || action.equals("exposure")) {
                String adSource = getAdSource();
                /**
                 * 展示时id展示次数+1
                 */
                if (this instanceof TtNewCacheChapingBean) {
                    // This subclass counts its shows under toutiao_new instead of its own
                    // getAdSource() value.
                    adSource = "toutiao_new";
                }
                AdUtils.updateShowNum(adSource,getAdType(), adId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject==null) {
            jsonObject = getPointCountJsonNew();
        }
        try {
            jsonObject.put("ad_action", action);
            jsonObject.put("message", message);
            jsonObject.put("ad_page", adPosition);
            jsonObject.put("reqId",reqId);
            switch (action) {
                case "request":
                    // The request time is kept on the instance and the response case below
                    // subtracts it, so both must be reported from the same object.
                    reqTime = System.currentTimeMillis();
                    break;
                case "request_success":
                case "request_failed":
                    respTime = System.currentTimeMillis();
                    jsonObject.put("re_time", respTime - reqTime);
                    jsonObject.put("pv_time", 0);
                    break;
                case "1":
                case "exposure":
                    jsonObject.put("re_time", 0);
                    // pv_time runs from the last response stamp to exposure, e.g. an exposure 4000
                    // ms after the response reports 4000.
                    jsonObject.put("pv_time", System.currentTimeMillis() - respTime);
                    break;
                default:
                    // Other actions report both timings as 0.
                    jsonObject.put("re_time", 0);
                    jsonObject.put("pv_time", 0);
                    break;
            }
            Date date = new Date();
            // Both time stamps come from the same Date, so log_day and full_time always agree.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            jsonObject.put("log_day", dayFormat.format(date));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            jsonObject.put("full_time", format.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when filling threw, with whatever keys were set by then.
        HTTP.reportV3( jsonObject.toString());
    }

    /**
     * 返回价格最高的缓存广告，同价格按配置概率选，选不出时取价格最高、过期最早的
     */
    public static OneCacheBean getOne(String name, List<OneCacheBean> list) {
        // An empty list gives null, and a single entry is returned as is. Status and expiry are
        // not checked anywhere in this method.
        if (list.size() == 0) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        // Highest price, starting from 0. If every price is below 0, no entry matches, the list of
        // ties stays empty and the fallback below decides.
        int price = 0;
        for (OneCacheBean cacheBean : list) {
            if (cacheBean.price > price) {
                price = cacheBean.price;
            }
        }
        List<OneCacheBean> tempList = new ArrayList<>();
        for (OneCacheBean cacheBean : list) {
            if (cacheBean.price == price) {
                tempList.add(cacheBean);
            }
        }
        OneCacheBean bean = null;
        try {
            if (tempList.size() > 0) {
                bean = OneCacheBean.getMaxOne(name, tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback when the weighted pick yields nothing: the highest price wins, with ties going
        // to the earliest expireTime. E.g. entries (price 5, expires 100), (8, 300) and (8, 200)
        // start from the last entry and keep it, since neither earlier one beats 8 with an earlier
        // expiry.
        if (bean == null) {
            bean = list.get(list.size() - 1);
            for (int i = 0; i < list.size() - 1; i++) {
                if (bean.price < list.get(i).price || (bean.price == list.get(i).price && list.get(i).expireTime < bean.expireTime)) {
                    bean = list.get(i);
                }
            }
        }
        return bean;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }
}

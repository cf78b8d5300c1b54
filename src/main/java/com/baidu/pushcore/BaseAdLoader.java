/*
 * Base for ad loaders whose subclasses supply doLoad and doShow, while this class holds callbacks,
 * identifiers and the reporting logic. The fluent setters store callbacks and return the loader
 * cast to the caller's type, so calls can be chained. ensureLoaded runs doLoad at most once, and
 * show2 marks the loader shown and runs doShow. reportEvent adds per-event fields to a shared JSON
 * object, measures request and display times against the stored timestamps, and posts the result
 * through HTTP.reportV3. The invoke methods fire their callback only when one has been set.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;

import com.raltelin.ad.AdUtils;
import com.raltelin.ad.video.Call;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public abstract class BaseAdLoader {
    /**
     * Generated once in the constructor and sent as "reqId" with every report from this loader.
     */
    public String reqId;
    /**
     * Guards ensureLoaded so doLoad runs only once per loader, however many times load is
     * requested.
     */
    private boolean loadStarted;
    private boolean enabled = true;
    /**
     * Only the first onError2 call may reach errorCall; it is cleared after that first call.
     */
    private boolean firstError = true;
    public String adType;
    public String adId;
    public String adPageName;
    public String adPlatformId;
    public String adPosId;
    /**
     * Set on a "request" report and used as the start point for re_time when the request succeeds
     * or fails.
     */
    public long requestTime = 0;
    /**
     * Set on request success or failure; a "1" or "exposure" report measures pv_time from it, and
     * while it is still 0 pv_time equals the current epoch milliseconds.
     */
    public long responseTime = 0;

    public Activity activity;
    public Call rewardCall;
    public Call errorCall;
    public Call adLoadCall;
    public Call showCall;
    public Call closeCall;
    public Call successCall;
    public boolean shown;
    public String defaultAdPage;
    /**
     * When non-empty this wins over defaultAdPage in getAdPage, so it can redirect reports without
     * changing the constructor value.
     */
    public String adPageOverride;
    public String extraInfo;

    /**
     * Built lazily on the first report and reused afterwards, so source, type, appid and device
     * fields keep the values they had at that first report.
     */
    private JSONObject baseParams;

    public BaseAdLoader(Activity activity, String adId, String adPageName) {
        this.activity = activity;
        this.adId = adId;
        this.defaultAdPage = adPageName;
        this.reqId = ReqIdGenerator.getInstance().generateReqId();
    }

    /**
     * show2 runs first, so doShow is called before doLoad; subclasses must tolerate showing before
     * loading has started.
     */
    public <T extends BaseAdLoader> T loadAndShow() {
        return show2().ensureLoaded();
    }

    public <T extends BaseAdLoader> T setSuccessCall(Call successCall1) {
        this.successCall = successCall1;
        return (T) this;
    }

    public <T extends BaseAdLoader> T show2() {
        shown = true;
        doShow();
        return (T) this;
    }

    /**
     * Logs every error, but errorCall fires only on the first one; firstError is cleared even when
     * errorCall is null, so an errorCall set after the first error is never called.
     */
    public void onError2(String msg) {
        LogUtils.showMsg("---激励视频---", "reason: " + msg + ", isFirstError=" + firstError + ", errorCall=" + errorCall);
        LogToFile.log("---激励视频--- error " + msg + ", isFirstError=" + firstError + ", errorCall=" + errorCall);
        if (firstError && errorCall != null) {
            errorCall.back();
        }
        firstError = false;
    }

    public abstract void doShow();

    public <T extends BaseAdLoader> T ensureLoaded() {
        if (!loadStarted) {
            loadStarted = true;
            doLoad();
        }
        return (T) this;
    }

    public abstract void doLoad();

    public <T extends BaseAdLoader> T setAdLoadCall(Call adLoadCall) {
        this.adLoadCall = adLoadCall;
        return (T) this;
    }

    /**
     * Does nothing here; reportEvent calls it with getAdSource() and adId on every "exposure", so
     * a subclass can override it to react.
     */
    public synchronized void onAdEvent(String adPlatform, String adPosId) {

    }

    public <T extends BaseAdLoader> T setAdIds(String adPlatformId, String adPosId) {
        this.adPlatformId = adPlatformId;
        this.adPosId = adPosId;
        return (T) this;
    }

    public <T extends BaseAdLoader> T setCloseCall(Call closeCall) {
        this.closeCall = closeCall;
        return (T) this;
    }

    public <T extends BaseAdLoader> T setErrorCall(Call errorCall1) {
        this.errorCall = errorCall1;
        return (T) this;
    }

    public <T extends BaseAdLoader> T setRewardCall(Call rewardCall1) {
        this.rewardCall = rewardCall1;
        return (T) this;
    }

    public <T extends BaseAdLoader> T setShowCall(Call showCall) {
        this.showCall = showCall;
        return (T) this;
    }

    /**
     * Maps the action to a type code: "request" 0, "request_success" 1, "request_failed" 2, "1" 3,
     * "exposure" 4, and anything else -1. Example: request at 1000 ms and success at 1350 ms gives
     * re_time 350 and pv_time 0. An exposure at 2000 ms then gives re_time 0 and pv_time 650.
     */
    public void reportEvent(String action, String message) {
        if (action.equals("exposure")) {
            onAdEvent(getAdSource(), adId);
        }
        int act_type = -1;
        if (baseParams == null) {
            baseParams = buildBaseParams();
        }
        try {
            baseParams.put("ad_page", getAdPage());
            baseParams.put("ad_action", action);
            baseParams.put("message", message);
            baseParams.put("reqId", reqId);
            switch (action) {
                case "request":
                    act_type = 0;
                    break;
                case "request_success":
                    act_type = 1;
                    break;
                case "request_failed":
                    act_type = 2;
                    break;
                case "1":
                    act_type = 3;
                    break;
                case "exposure":
                    act_type = 4;
                    break;
            }

            // Codes 1 and 2 stamp responseTime, so a later exposure measures pv_time from the most
            // recent response.
            switch (act_type) {
                case 0:
                    requestTime = System.currentTimeMillis();
                    break;
                case 1:
                case 2:
                    long cur = System.currentTimeMillis();
                    responseTime = cur;
                    baseParams.put("re_time", cur - requestTime);
                    baseParams.put("pv_time", 0);
                    break;
                case 3:
                case 4:
                    baseParams.put("re_time", 0);
                    baseParams.put("pv_time", System.currentTimeMillis() - responseTime);
                    break;
                // Unknown actions still get both timing keys, set to 0, because the shared object
                // may still hold values from an earlier report.
                default:
                    baseParams.put("re_time", 0);
                    baseParams.put("pv_time", 0);
                    break;
            }
            // Both date fields come from one Date, so log_day always matches the day in full_time.
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            baseParams.put("log_day", dateFormat.format(currentDate));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);//24小时多了一个H
            baseParams.put("full_time", sdf.format(currentDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent outside the try block, so a report is still posted if one of the puts above threw.
        HTTP.reportV3(baseParams.toString());
    }

    /**
     * Returns an empty string here; subclasses override it, and buildBaseParams uses it for
     * ad_source and appid.
     */
    public String getAdSource() {
        return "";
    }

    public String getAdType() {
        return "";
    }

    public String getAdPage() {
        if (!TextUtils.isEmpty(adPageOverride)) {
            return adPageOverride;
        }
        return defaultAdPage;
    }

    /**
     * Collects app, device and user identity fields; a failing put is caught, so the object
     * returned may be partial.
     */
    public JSONObject buildBaseParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("ad_page", getAdPage());
            object.put("ad_source", getAdSource());
            object.put("ad_type", getAdType());
            object.put("appid", AdUtils.getAppId(getAdSource()));
            object.put("ad_id", adId);
            object.put("member_id", CacheManager.getUserId());
            object.put("system", "android");
            object.put("system_version", android.os.Build.VERSION.RELEASE);
            object.put("manufacturer", android.os.Build.BRAND);
            object.put("model", android.os.Build.MODEL);
            object.put("imei", PhoneUtils.getIMEI());
            object.put("channel", PhoneUtils.getChannel());
            object.put("package", Tools.getPkgName());
            object.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Each invoke method is null-safe, so callers need not check whether a callback was
     * registered.
     */
    public void invokeClose() {
        if (closeCall != null)
            closeCall.back();
    }

    public void invokeAdLoad() {
        if (adLoadCall != null)
            adLoadCall.back();
    }

    public void invokeShow() {
        if (showCall != null)
            showCall.back();
    }

    public void invokeSuccess() {
        if (successCall != null)
            successCall.back();
    }

    public void invokeReward() {
        if (rewardCall != null)
            rewardCall.back();
    }
}

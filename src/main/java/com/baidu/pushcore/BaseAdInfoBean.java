/*
 * Abstract base for a single ad request, holding its bidding flag, price, load status, expiry and
 * timing fields. Subclasses supply the platform, the ad type, loading, and the bidding success,
 * fail and timeout callbacks. They drive the shared state by calling loadSuccess or loadError.
 * Each instance gets a request id when it is created. Every reported event is built by pointUpload
 * into one JSON object and sent to the V5 report when bidding, or the V3 report otherwise. timeout
 * must be set before loadSuccess, because expiry is computed from it at that moment.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;

import com.pelvonia.ad.i.IAdLoadListener;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.ICall;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdInfoBean {
    public static final java.lang.String TAG = "---BaseAdInfoBean---";
    public boolean isBidding = true;//是否是bidding
    //广告id
    public java.lang.String adId;
    public int price;
    public int low;
    public int count;
    public boolean isShow;
    public boolean isClick;
    public int status = -1;//-1：初始状态，1：加载成功，2：错误
    /**
     * Page name written as "ad_page" in every report; it stays "cache" unless setAdPosition is
     * called.
     */
    private java.lang.String adPosition = "cache";
    public long expireTime;//过期时间
    public long timeout;//加载成功后的有效时长
    public IAdLoadListener loadListener;
    public boolean isError;
    public boolean isReward;

    public long reqTime = 0;
    public long respTime = 0;
    public long showTime = 0;

    /**
     * lossPrice and winPrice are only stored and returned here; no method in this class reads
     * them.
     */
    public int lossPrice = 0;
    public int winPrice = 0;

    /**
     * Final and filled by the instance initializer below, which runs before the constructor body,
     * so every instance has an id before anything else can log or report.
     */
    public final java.lang.String reqId;

    {
        reqId = ReqIdGenerator.getInstance().generateReqId();
    }

    /**
     * Sets the first reqTime; a later "request" event in pointUpload overwrites it, so re_time
     * measures from the latest request report.
     */
    public BaseAdInfoBean() {
        reqTime = System.currentTimeMillis();
    }

    public abstract void destory();

    public abstract java.lang.String getAdType();

    abstract public void loadAd(final Activity activity);

    public BaseAdInfoBean setAdId(java.lang.String adId) {
        this.adId = adId;
        return this;
    }

    @Override
    public java.lang.String toString() {
        return "BaseAdCacheInfoBean{" +
                "isBidding=" + isBidding +
                ", adId='" + adId + '\'' +
                ", price=" + price +
                ", low=" + low +
                ", count=" + count +
                '}';
    }

    public BaseAdInfoBean setPrice(int price) {
        this.price = price;
        return this;
    }


    public BaseAdInfoBean setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public BaseAdInfoBean setLoadListener(IAdLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    abstract public void biddingSuccess(int price);

    abstract public void biddingFail(int price);

    abstract public void biddingTimeout();

    public abstract java.lang.String getPlatform();

    public void isBidding(boolean isBidding) {
        this.isBidding = isBidding;
    }

    public boolean isBidding() {
        return isBidding;
    }

    /**
     * Reports before changing state, so the re_time it sends is measured from reqTime, and
     * respTime is set for later exposure reports. Expiry is then now plus timeout: with timeout
     * 1800000 the ad expires 30 minutes after loading, and with timeout 0 it counts as expired one
     * millisecond later.
     */
    public void loadSuccess() {
        pointUpload("request_success");
        status = 1;
        expireTime = System.currentTimeMillis() + timeout;
        if (loadListener != null) loadListener.success();
    }

    /**
     * An expireTime of 0 or less, the state before any successful load, is never treated as
     * expired.
     */
    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    public java.lang.String getAdId() {
        return adId;
    }

    public int getPrice() {
        return price;
    }

    public java.lang.String getAdPosition() {
        return adPosition;
    }

    public BaseAdInfoBean setAdPosition(java.lang.String adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public int getLossPrice() {
        return lossPrice;
    }

    public void setLossPrice(int lossPrice) {
        this.lossPrice = lossPrice;
    }

    public int getWinPrice() {
        return winPrice;
    }

    public void setWinPrice(int winPrice) {
        this.winPrice = winPrice;
    }

    /**
     * status becomes 2 on every call, but the failure report and listener callback happen only on
     * the first call, since isError is set and never cleared in this class.
     */
    public void loadError(java.lang.String msg) {
        status = 2;
        if (isError) return;
        isError = true;
        pointUpload("request_failed", msg);
        if (loadListener != null) loadListener.error(msg);
    }


    public void pointUpload(java.lang.String event) {
        pointUpload(event, "");
    }

    /**
     * Builds the whole report in one try block; any exception stops filling the remaining keys,
     * but whatever was added is still sent below.
     */
    public void pointUpload(java.lang.String event, java.lang.String errMsg) {
        JSONObject logObject = new JSONObject();
        try {
            // Bidding prices are divided by 100 with integer division, so a bidding price of 1550
            // is reported as 15; non-bidding prices are sent unchanged.
            logObject.put("price", isBidding ? (getPrice() / 100) : getPrice());
            logObject.put("ad_page", adPosition);
            logObject.put("ad_action", event);
            logObject.put("message", errMsg);
            logObject.put("ad_source", AdUtils.oneSamePlatform(getPlatform()));
            java.lang.String adType = getAdType();
            // "datu_line" is reported as "datu", and "shipin" is replaced by the Chinese literal;
            // other types pass through unchanged.
            if (adType.equals("datu_line")) adType = "datu";
            logObject.put("ad_type", adType.equals("shipin") ? "激励视频" : adType);
            logObject.put("reqId", reqId);

            logObject.put("ad_id", getAdId());
            try {
                // The "toutiao_new" platform, compared without regard to case, looks up the app id
                // of "toutiao"; every other platform uses its own key.
                logObject.put("appid", getPlatform().equalsIgnoreCase("toutiao_new") ? AdUtils.getAppId("toutiao") : AdUtils.getAppId(getPlatform()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Timing keys default to 0 and are overwritten by the switch only for success, failure
            // and exposure events.
            logObject.put("re_time", 0);
            logObject.put("pv_time", 0);
            switch (event) {
                // A "request" event only restarts reqTime and sends re_time 0.
                case "request":
                    reqTime = System.currentTimeMillis();
                    break;
                case "request_success":
                    respTime = System.currentTimeMillis();
                    // For a success report, "message" carries the price instead of errMsg.
                    logObject.put("re_time", respTime - reqTime);
                    logObject.put("pv_time", 0);
                    logObject.put("message", getPrice());
                    break;
                case "request_failed":
                    respTime = System.currentTimeMillis();
                    logObject.put("re_time", respTime - reqTime);
                    logObject.put("pv_time", 0);
                    break;
                // "1" and "exposure" are handled the same way: pv_time is the time since the load
                // response, for example respTime plus 4000 ms gives 4000.
                case "1":
                case "exposure":
                    logObject.put("re_time", 0);
                    logObject.put("pv_time", System.currentTimeMillis() - respTime);
                    logObject.put("message", getPrice());
                    break;
                default:
                    break;
            }
            //具体时间
            Date date = new Date();
            logObject.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            logObject.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));

            logObject.put("member_id", CacheManager.getUserId());
            logObject.put("system", "android");
            logObject.put("system_version", Build.VERSION.RELEASE);
            logObject.put("manufacturer", Build.BRAND);//手机厂商，华为、小米等；
            logObject.put("model", Build.MODEL);
            logObject.put("imei", PhoneUtils.getIMEI());
            logObject.put("channel", PhoneUtils.getChannel());
            logObject.put("package", Tools.getPkgName());
            logObject.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The report goes to the V5 channel when bidding and to the V3 channel otherwise.
        if (isBidding) {
            HTTP.reportV5(logObject.toString());
        } else {
            HTTP.reportV3(logObject.toString());
        }
    }

    /**
     * Writes the same line, made of platform, type, id, message and request id, to the type's log
     * tag, to this class's TAG and to the "bidding" log file.
     */
    public void log(java.lang.String log) {
        java.lang.String logs = getPlatform() + " " + getAdType() + " " + adId + " " + log + " " + reqId;
        LogUtils.showLog(getAdType(), logs);
        LogUtils.showLog(TAG, logs);
        LogToFile.write("bidding", logs);
    }

    public java.lang.String getReqId() {
        return reqId;
    }

    /**
     * Runs the callback, printing and discarding any exception it throws; a null callback does
     * nothing.
     */
    public void tryCatch(ICall call) {
        if (call == null) return;
        try {
            call.back();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Loads one interstitial express ad through the ad SDK into a static cache, then renders and shows
 * it later on request. loadAd checks whether a load is allowed, sizes the slot from the screen,
 * raises the shared loading flag and sends the request. Its callbacks clear the flag and either
 * store the first returned ad or call noAdCall. showCachedAd takes the oldest cached ad, attaches
 * the close callback and, after a delay, renders it. CachedChapingAd then acts as the ad's
 * interaction listener: it shows the ad once rendering succeeds and reports the click, show and
 * dismiss events.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.jy.common.Tools;
import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapingAdLoader {
    public static final String LOG_TAG = "---tt 插屏---";
    /**
     * When true, the slot is sized from the shorter screen side, and width and height swap roles,
     * so the slot becomes wider than it is tall.
     */
    public static boolean useMinSideSize = false;
    private final static float SCREEN_RATIO = 0.8f;//插屏尺寸占屏幕比例
    /**
     * Ads are added at the end when a load succeeds and taken from the front by showCachedAd, so
     * the oldest ad is shown first.
     */
    private static final List<CachedChapingAd> cachedAds = new ArrayList<>();
    /**
     * Set just before the SDK request and cleared in both SDK callbacks and in loadAd's catch
     * block, so at most one request is pending through loadAd.
     */
    private static volatile boolean loading = false;
    private NoAdCall noAdCall;

    /**
     * Does nothing when the cache is empty, and the close callback is then never called.
     */
    public static void showCachedAd(final Activity activity, final ChapingCloseCallBack closeCallBack) {
        try {
            if (cachedAds.size() > 0) {
                // The ad is removed before it is shown, so it cannot be shown twice, and
                // hasCachedAd turns false so a new load can start.
                final CachedChapingAd chapingAd = cachedAds.remove(0);
                CachedChapingAd.bindCloseCallBack(chapingAd, closeCallBack);
                // The delay comes from ChapingManager for this platform and position id, and the
                // work runs later inside the Function0.
                Tools.delayCancelOnPause(ChapingManager.delayTime("toutiao",CachedChapingAd.getPosId(chapingAd)), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        try {
                            //无论有没有广告都触发
                            AdPointContent.aliPreExposure(CachedChapingAd.getReqId(chapingAd),"toutiao","chaping",CachedChapingAd.getPosId(chapingAd));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The activity may have finished during the delay. The ad has already left
                        // the cache, so in that case it is destroyed and dropped.
                        if (activity != null && !activity.isFinishing()) {
                            try {
                                // render only starts rendering; the ad is actually shown in
                                // onRenderSuccess.
                                chapingAd.render(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtils.showLog(LOG_TAG, "showCacheAd activity == " + activity);
                            chapingAd.ad.destroy();
                        }
                        return null;
                    }
                }, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * noAdCall is called when loading is not allowed, when codeId is empty or "0", on a request
     * error and on an empty result.
     */
    public static void loadAd(final Activity activity, final String codeId, final NoAdCall noAdCall) {
        try {
            if (!TTAdManagerHolder.isCanLoadCsjAd()) {
                if (noAdCall != null) {
                    noAdCall.back();
                }
                return;
            }
            // A codeId of "0" is treated the same as an empty one.
            if (TextUtils.isEmpty(codeId) || codeId.equals("0")) {
                if (noAdCall != null) {
                    noAdCall.back();
                }
                return;
            }
            // Only one ad is kept in the cache, so no request is made while one waits or while a
            // request is still pending; in that case noAdCall is not called.
            if (hasCachedAd() || loading) {
                return;
            }
            //step3:创建TTAdNative对象
            Report.onEvent("re-chaping", "请求插屏广告");
            int dpWidth = UI.px2dip(UI.getScreenWidth() * SCREEN_RATIO);
            // Float division keeps the 3:2 ratio before truncation: a width of 289 dp gives 433.5,
            // stored as 433.
            int dpHeight = (int) (dpWidth * 3 / 2f);
            if (useMinSideSize) {
                // For example, if px2dip of 0.8 times the shorter side returns 288, the height is
                // 288 and the width is 432.
                dpHeight = UI.px2dip(Math.min(UI.getScreenWidth(), UI.getScreenHeight()) * SCREEN_RATIO);
                dpWidth = (int) (dpHeight * 3 / 2f);
            }
            LogUtils.showLog(LOG_TAG, "w: " + dpWidth + ", h: " + dpHeight);
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
            //step4:创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setExpressViewAcceptedSize(dpWidth, dpHeight)
                    .build();
            // Used for the latency value in the request_success and request_failed reports.
            final long startTime = System.currentTimeMillis();
            // The same reqId travels with the cached ad, so the request, show, click and close
            // events can be linked.
            final String reqId = ReqIdGenerator.getInstance().generateReqId();
            if (ADPageUtils.isRequest()) {
                AdPointContent.pointUploadChaPing(reqId, "request", "", codeId, "toutiao", 0L);
            }
            //step5:请求广告，对请求回调的广告作渲染处理
            ChapingAdLoader.setLoading(true);
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Cleared first, so a later loadAd can retry even if reporting or noAdCall
                    // throws.
                    ChapingAdLoader.setLoading(false);
                    String codeMsg = code + ":" + message;
                    LogUtils.showLog(LOG_TAG, "onError: " + codeMsg);
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadChaPing(reqId, "request_failed", codeMsg, codeId, "toutiao", System.currentTimeMillis() - startTime);
                    }
                    if (noAdCall != null) {
                        noAdCall.back();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    ChapingAdLoader.setLoading(false);
                    LogUtils.showLog(LOG_TAG, "onNativeExpressAdLoad: " + ads);
                    if (ADPageUtils.isRequestSuccess()) {
                        AdPointContent.pointUploadChaPing(reqId, "request_success", "", codeId, "toutiao", System.currentTimeMillis() - startTime);
                    }
                    try {
                        if (ads != null && ads.size() > 0) {
                            // Only the first ad is kept, matching the ad count of 1 set in the
                            // slot.
                            CachedChapingAd cachedAd = new CachedChapingAd(reqId, ads.get(0), codeId);
                            cachedAds.add(cachedAd);
                        } else {
                            if (noAdCall != null) {
                                noAdCall.back();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // If an exception is thrown after the flag was set, it must be cleared here, or every
            // later loadAd would return early.
            ChapingAdLoader.setLoading(false);
            e.printStackTrace();
        }
    }

    public static boolean hasCachedAd() {
        return cachedAds.size() > 0;
    }

    public static boolean setLoading(boolean isLoading) {
        loading = isLoading;
        // Returns its argument unchanged.
        return isLoading;
    }

    /**
     * Returns the live cache list itself as a raw List.
     */
    public static List getCachedAds() {
        return cachedAds;
    }

    public void setNoAdCall(NoAdCall noAdCall) {
        this.noAdCall = noAdCall;
    }

    /**
     * Wraps one loaded ad together with its request id, position id and load time. It becomes the
     * ad's listener only when render is called.
     */
    public static class CachedChapingAd implements TTNativeExpressAd.AdInteractionListener {
        /**
         * Stays 0 until onRenderSuccess shows the ad; onAdDismiss skips the close report while it
         * is 0.
         */
        public long showTime = 0;// 广告曝光时间
        private final TTNativeExpressAd ad;
        private ChapingCloseCallBack closeCallBack;
        private Activity activity;
        private final String posId;
        /**
         * Makes sure a click is counted and reported only once, however many click callbacks
         * arrive.
         */
        private boolean clicked = false;
        /**
         * Stops a repeated render-success callback from showing or reporting the ad a second time.
         */
        private boolean shown = false;
        /**
         * Set when the ad is cached, so the show report measures the time from load success to
         * show, not from the request.
         */
        private final long createTime;
        private final String reqId;

        public CachedChapingAd(String reqId, TTNativeExpressAd ad, String posId) {
            this.reqId = reqId;
            this.ad = ad;
            this.posId = posId;
            createTime = System.currentTimeMillis();
        }

        public static ChapingCloseCallBack bindCloseCallBack(CachedChapingAd chapingAd, ChapingCloseCallBack chapingCloseCallBack) {
            chapingAd.closeCallBack = chapingCloseCallBack;
            return chapingCloseCallBack;
        }

        public static String getPosId(CachedChapingAd chapingAd) {
            return chapingAd.posId;
        }

        public static String getReqId(CachedChapingAd chapingAd) {
            return chapingAd.reqId;
        }

        public void render(Activity activity) {
            // The activity must be stored before render, because onRenderSuccess reads it to show
            // the ad.
            this.activity = activity;
            ad.setExpressInteractionListener(this);
            ad.render();
        }

        public void setCloseCallBack(ChapingCloseCallBack chapingCloseCallBack) {
            this.closeCallBack = chapingCloseCallBack;
        }

        @Override
        public void onAdClicked(View view, int type) {
            LogUtils.showLog(LOG_TAG, "onAdClicked");
            if (!clicked) {
                clicked = true;
                A4Manager.csjChapingClick(posId, A4.AdPlatform.csj);
                Report.onEvent("ad-chaping", "插屏");
                if (ADPageUtils.isClick()) {
                    AdPointContent.pointUploadChaPing(reqId, "2", "", posId, "toutiao", 0L);
                }
            }
        }

        @Override
        public void onAdDismiss() {
            LogUtils.showLog(LOG_TAG, "onAdDismiss chapingCloseCallBack " + closeCallBack);
            // Exposure time is the dismiss time minus showTime: shown at 10000 ms and dismissed at
            // 15500 ms gives 5500.
            if (showTime != 0) {
                long exposureTime = System.currentTimeMillis() - showTime;
                JSONObject params = AdPointContent.getChapingPointJSON(AdPointContent.close, "", posId, "toutiao");
                try {
                    params.put("exposureTime", exposureTime);
                    params.put("reqId", reqId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AliReport.reportADEvent(params);
            }
            // Called after the close report and before the ad is destroyed.
            if (closeCallBack != null) {
                closeCallBack.back();
            }
            ad.destroy();
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtils.showLog(LOG_TAG, "onAdShow");
            A4Manager.csjChapingShow(posId, A4.AdPlatform.csj, null);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            String codeMsg = code + ":" + msg;
            LogUtils.showLog(LOG_TAG, "onRenderFail: " + codeMsg);
            // On render failure the ad is destroyed and the close callback is not called.
            ad.destroy();
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtils.showLog(LOG_TAG, "onRenderSuccess");
            //在渲染成功回调时展示广告
            try {
                // Checks the activity again, since it may have finished while rendering ran.
                if (activity != null && !activity.isFinishing() && !shown) {
                    shown = true;
                    showTime = System.currentTimeMillis();
                    Report.onEvent("pv-chaping", "插屏");
                    if (ADPageUtils.isShow()) {
                        AdPointContent.pointUploadChaPing(reqId, "1", "", posId, "toutiao", System.currentTimeMillis() - createTime);
                    }
                    //调用show方法显示广告
                    ad.showInteractionExpressAd(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Loads large-image native ads through the mediation SDK, either to show at once in a given
 * container or to keep in a static first-in-first-out queue for later display. Both load paths
 * first check GroMoreManager.isCanLoadAd and then wait for the SDK configuration: if it is not
 * loaded yet, a PreloadConfigCallback is registered and its configLoad routes back to
 * requestDatuAd or preloadDatuAds. Each returned ad is wrapped in a PendingAd, which renders it,
 * sizes its express view inside the container and reports request, show, click and close events.
 * When no ad can be produced, the caller's NoAdCall is invoked instead. The queue is shared static
 * state, so an ad preloaded for one screen may be shown in any container later passed to loadDatu
 * or showNextPendingAd.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.datu.DatuManager;
import com.raltelin.ad.gromore.GroMoreManager;
import com.raltelin.ad.gromore.GromoreLife;
import com.raltelin.base.R;
import com.jy.common.BaseApplication;
import com.jy.common.point.AliReport;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大图广告加载器类，负责加载和管理大图广告
 *
 * 主要功能：
 * 1. 预加载大图广告
 * 2. 管理待展示广告队列
 * 3. 处理配置加载和广告请求
 */
public class DatuAdLoader {

    public static final String LOG_TAG = "--- 大图 tt ----";  // 日志标签
    /**
     * Cleared by both result callbacks of preloadDatuAds; setLoading returns the value it was
     * given.
     */
    private static boolean loading;                         // 标记是否正在加载广告
    /**
     * Static and shared by every caller: preloadDatuAds appends to the tail and showNextPendingAd
     * takes from the head, so ads are shown in load order.
     */
    private static final List<PendingAd> pendingAds = new ArrayList<>();  // 待展示广告队列

    /**
     * 创建AdSlot对象，设置广告参数
     * 
     * @param slotId 广告位ID
     * @return 配置好的AdSlot对象
     */
    public static AdSlot createAdSlot(String slotId) {
        // The requested height follows a 375:280 ratio of this width unless auto height is on, in
        // which case 0 is passed; for example, width 750 gives 750 * 280 / 375 = 560.
        int width = CacheManager.getDatuWidth();  // 获取缓存的大图宽度
        // Video creatives start muted, with app volume zero.
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0f)
                .build();
        
        AdSlot.Builder builder = new AdSlot.Builder();  // 创建AdSlot构建者
        // Asks for a single ad per request, though preloadDatuAds still loops over whatever list
        // comes back.
        builder.setTTVideoOption(videoOption)
                .setAdStyleType(1)
                .setAdCount(1)
                .setDownloadType(TTAdManagerHolder.getDownloadType());
        
        // 设置广告尺寸，根据配置决定是否自适应高度
        builder.setImageAdSize(width, AdUtils.isDatuHeightAuto ? 0 :(int) ((width*280f)/375));
        return builder.build();
    }

    /**
     * 加载大图广告
     * 
     * @param activity 上下文Activity
     * @param slotId 广告位ID
     * @param container 广告容器
     * @param callback 无广告回调
     */
    public static void loadDatu(Activity activity, String slotId, ViewGroup container, NoAdCall callback) {

        // When ads may not be loaded, the caller is told at once that there is no ad, and neither
        // the queue nor the network is touched.
        if (!GroMoreManager.isCanLoadAd()){
            if (callback != null) callback.back();
            return;
        }
        // A queued ad is preferred over a new request; the no-ad callback is not used on this
        // path, even if the queued ad fails to show.
        if (pendingAds.size() > 0){
            showNextPendingAd(activity, container);
            return;
        }

        // Otherwise a fresh request is made once the SDK config is ready, and its result is shown
        // directly rather than queued.
        loadWhenConfigReady(activity,slotId,container,callback);
    }

    /**
     * 请求大图广告
     * 
     * @param activity 上下文Activity
     * @param slotId 广告位ID
     * @param container 广告容器
     * @param callback 无广告回调
     * @param configCallback 配置回调
     */
    public static void requestDatuAd(final Activity activity, final String slotId, final ViewGroup container,final NoAdCall callback,PreloadConfigCallback configCallback) {
        Report.onEvent("re-datu", "请求大图");
        final long startTime = System.currentTimeMillis();
        // The same request id tags every point upload for this request and the PendingAd built
        // from it, so request, success, failure and show events can be matched.
        final String requestId = ReqIdGenerator.getInstance().generateReqId();
        // Each point upload is gated by its own ADPageUtils switch, so any of them can be turned
        // off independently.
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUpload(requestId, "request", "", slotId, "gromore", 0);
        }

        AdSlot adSlot = createAdSlot(slotId);


        // Loading uses the application context; the activity is needed later only for the dislike
        // dialog and lifecycle binding.
        TTUnifiedNativeAd mTTUnifiedNativeAd = new TTUnifiedNativeAd(AppGlobals.getApplication().getApplicationContext(), slotId);
        mTTUnifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {

            @Override
            public void onAdLoadedFial(AdError adError) {
                String mAdError = adError.code + ":" + adError.message;
                LogUtils.showLog(LOG_TAG, "onError: " + mAdError);
                if (ADPageUtils.isRequesttFailed()){
                    long loadTime = System.currentTimeMillis() - startTime;
                    AdPointContent.pointUpload(requestId, "request_failed", mAdError, slotId, "gromore",loadTime);
                }

                // On failure a preloaded ad, if any, fills the container instead, and the no-ad
                // callback runs only when the queue is empty as well.
                if (DatuAdLoader.getPendingAds().size() > 0) {
                    DatuAdLoader.showNextPendingAd(activity, container);
                } else {
                    //无广告
                    if (callback != null) {
                        callback.back();
                    }
                }
            }

            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {

                long loadTime = System.currentTimeMillis() - startTime;

                //上报成功率
                if (ads != null && ads.size() > 0) {
                    if (ADPageUtils.isRequestSuccess()){
                        AdPointContent.pointUpload(requestId, "request_success", "", slotId, "gromore",loadTime);
                    }

                    // Only the first returned ad is used, and it bypasses the queue;
                    // configCallback is non-null only when this call came from a registered
                    // PreloadConfigCallback, which makes render bind the ad to the activity
                    // lifecycle.
                    PendingAd pendingAd = new PendingAd(requestId,ads.get(0),slotId,configCallback);
                    AdUtils.showDatu("gromore",slotId, () -> pendingAd.render(activity, container));
                } else {
                    // A null or empty list does not fall back to the queue here, unlike the
                    // failure path above.
                    if (callback != null) {
                        callback.back();
                    }

                    if (ADPageUtils.isRequesttFailed()){
                        AdPointContent.pointUpload(requestId, "request_failed", "广告返回数据为空", slotId, "gromore",loadTime);
                    }

                }
            }

        });
    }


    /**
     * 预加载大图广告，加载成功后放入待展示广告队列
     * @param activity 上下文Activity
     * @param slotId 广告位ID
     * @param configCallback 配置回调
     * @param callback 无广告回调
     */
    public static void preloadDatuAds(Activity activity, final String slotId, PreloadConfigCallback configCallback, final NoAdCall callback) {

        // Returns without calling back when ads may not load, unlike loadDatuIfAllowed, which
        // reports no ad in that case.
        if (!GroMoreManager.isCanLoadAd()) return;
        // A null activity, a null slot or slot id "0" counts as no slot and is reported as no ad.
        if(activity == null || slotId==null||slotId.equals("0")){
            if (callback != null) callback.back();
            return;
        }
        final String requestId = ReqIdGenerator.getInstance().generateReqId();

        final long startTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()){
            AdPointContent.pointUpload(requestId, "request", "", slotId, "gromore",0);
        }

        AdSlot adSlot = createAdSlot(slotId);

        TTUnifiedNativeAd mTTUnifiedNativeAd = new TTUnifiedNativeAd(AppGlobals.getApplication().getApplicationContext(), slotId);
        mTTUnifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {

            @Override
            public void onAdLoadedFial(AdError adError) {
                setLoading(false);
                String msg = adError.code + ":" + adError.message;
                LogUtils.showLog(LOG_TAG, "onError: onAdLoadedFial " + msg);

                long loadTime = System.currentTimeMillis() - startTime;
                if (ADPageUtils.isRequesttFailed()){
                    AdPointContent.pointUpload(requestId, "request_failed", msg, slotId, "gromore",loadTime);
                }

                if (callback != null){
                    callback.back();
                }
            }

            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                long loadTime = System.currentTimeMillis() - startTime;
                setLoading(false);
                if (ads != null && ads.size() > 0) {
                    if (ADPageUtils.isRequestSuccess()){
                        AdPointContent.pointUpload(requestId, "request_success", "", slotId, "gromore",loadTime);
                    }
                    // Every returned ad is queued, all sharing this request id and config
                    // callback; nothing is shown here.
                    for (TTNativeAd bean : ads) {
                        PendingAd pendingAd = new PendingAd(requestId,bean,slotId,configCallback);
                        getPendingAds().add(pendingAd);
                    }
                } else {
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(requestId, "request_failed", "未返回数据", slotId, "gromore",loadTime);
                    }
                    if (callback != null){
                        callback.back();
                    }

                }

                // Logs the SDK's per-source load details for this request.
                if (mTTUnifiedNativeAd != null){
                    Log.d("--- 大图 tt ----", "feed adLoadInfos: " + mTTUnifiedNativeAd.getAdLoadInfoList().toString());
                }
            }

        });
    }

    /**
     * 加载大图广告
     * 1，其他地方可调用这个预加载大图
     * 2，会判断gromore配置
     * @param activity 上下文Activity
     * @param slotId 广告位ID
     * @param callback 无广告回调
     */
    public static void loadDatuIfAllowed(Activity activity, final String slotId, NoAdCall callback) {

        if (!GroMoreManager.isCanLoadAd()){
            if (callback != null) callback.back();
            return;
        }

        if(activity == null || slotId==null||slotId.equals("0")){
            if (callback != null) callback.back();
            return;
        }

        // Unlike loadDatu, this never consults the queue or shows anything; it only adds to the
        // queue.
        waitConfigThenLoad(activity,slotId,callback);

    }


    /**
     * 展示待展示的广告
     * 
     * @param pendingAd 待展示的广告
     * @param activity 上下文Activity
     * @param container 广告容器
     */
    private static void showPendingAd(PendingAd pendingAd,Activity activity, ViewGroup container){
        try {
            // The pre-exposure report is wrapped so that a failure there does not block rendering.
            AdPointContent.aliPreExposure(pendingAd.requestId,"gromore","datu",pendingAd.slotId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingAd.render(activity, container);
    }

    /**
     * 检查是否有待展示的广告
     * 
     * @return true表示有待展示的广告
     */
    public static boolean hasPendingAds(){
        return pendingAds.size() > 0;
    }

    /**
     * 展示下一个待展示的广告
     * 
     * @param activity 上下文Activity
     * @param container 广告容器
     * @return true表示成功展示了广告
     */
    public static boolean showNextPendingAd(Activity activity, ViewGroup container){

        try {
            if (pendingAds.size() > 0) {
                // The ad is removed before the render step is handed to AdUtils.showDatu, so it
                // leaves the queue whether or not that step is later run.
                PendingAd pendingAd = pendingAds.remove(0);
                AdUtils.showDatu("gromore", pendingAd.slotId, () -> showPendingAd(pendingAd, activity, container));
                return true;
            }
        } catch (Exception e) {
            // Any exception is swallowed and reported as false, the same result as an empty queue.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置加载状态
     * 
     * @param loading 是否正在加载
     * @return 加载状态
     */
    public static boolean setLoading(boolean loading) {
        DatuAdLoader.loading = loading;
        return loading;
    }

    /**
     * 获取待展示广告队列
     * 
     * @return 待展示广告列表
     */
    public static List getPendingAds() {
        // Returns the live list rather than a copy, so additions by callers go straight into the
        // queue, as preloadDatuAds does.
        return pendingAds;
    }

    /**
     * 当config配置加载完成后进行广告请求，如果config已经存在直接进行请求逻辑
     * 1，判断当前config配置是否存在，如果存在，直接加载广告
     * 2，如果config还没获取到，则等待获取后再加载
     */
    private static void loadWhenConfigReady(Activity activity,String slotId, ViewGroup container,NoAdCall callback){
        // When config is already loaded, requestDatuAd gets a null PreloadConfigCallback, so the
        // resulting PendingAd is not bound to the activity lifecycle.
        if (TTMediationAdSdk.configLoadSuccess()) {
            //直接加载广告
            LogUtils.showLog(LOG_TAG,"load ad 当前config配置存在，直接加载广告");
            requestDatuAd(activity,slotId,container,callback,null);
        }else {
            //等待config配置加载完成后再加载广告,这里注册了一个回调，会在config配置加载完成后回调configLoad()
            LogUtils.showLog(LOG_TAG,"load ad 当前config配置不存在，正在请求config配置....");
            // The registered callback holds the activity, container and no-ad callback until the
            // SDK calls configLoad.
            TTMediationAdSdk.registerConfigCallback(new PreloadConfigCallback(false,activity,slotId,container,callback));
        }
    }

    /**
     * 当config配置加载完成后进行广告请求，如果config已经存在直接进行请求逻辑
     * 1，判断当前config配置是否存在，如果存在，直接加载广告
     * 2，如果config还没获取到，则等待获取后再加载
     */
    private static void waitConfigThenLoad(Activity activity, String slotId, NoAdCall callback) {
        if (TTMediationAdSdk.configLoadSuccess()) {
            //直接加载广告
            LogUtils.showLog(LOG_TAG,"load ad 当前config配置存在，直接加载广告");
            // The direct path passes a null config callback, so queued ads made here are not
            // lifecycle-bound by render.
            preloadDatuAds(activity,slotId,null,callback);
        } else {
            //等待config配置加载完成后再加载广告,这里注册了一个回调，会在config配置加载完成后回调configLoad()
            LogUtils.showLog(LOG_TAG,"load ad 当前config配置不存在，正在请求config配置....");
            // The three-argument constructor leaves container null, which the preload path does
            // not use; the no-ad callback is set separately.
            PreloadConfigCallback configCallback = new PreloadConfigCallback(true,activity,slotId);
            configCallback.setCallback(callback);
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * 待展示的广告类，用于存储广告信息和渲染逻辑
     */
    public static class PendingAd implements View.OnAttachStateChangeListener, TTNativeExpressAdListener, GromoreLife.GromoreLifeCall {
        private final String requestId;      // 请求ID
        /**
         * Set when the ad is wrapped, right after loading succeeds; onAdShow measures load-to-show
         * time from it.
         */
        private final long createTime;       // 创建时间
        private TTNativeAd nativeAd;         // 原生广告对象
        private ViewGroup container;         // 广告容器
        /**
         * Together with shown, this limits each event to one report per PendingAd.
         */
        private boolean clicked;             // 是否已点击
        private boolean shown;               // 是否已展示
        private String slotId;               // 广告位ID
        /**
         * Non-null only for ads whose request waited for the SDK config; render then binds this ad
         * to the activity lifecycle, and onDestory unregisters it.
         */
        public PreloadConfigCallback configCallback;  // 配置回调

        /**
         * Stays zero until the first onAdShow; onViewDetachedFromWindow treats a non-zero value as
         * proof that the ad was shown and uses it to compute exposure time.
         */
        public long showTime = 0;            // 展示时间

        /**
         * 构造函数
         * 
         * @param requestId 请求ID
         * @param ad 原生广告对象
         * @param slotId 广告位ID
         * @param configCallback 配置回调
         */
        public PendingAd(String requestId, TTNativeAd ad, String slotId,PreloadConfigCallback configCallback) {

            this.requestId = requestId;
            this.createTime = System.currentTimeMillis();
            this.nativeAd = ad;
            this.slotId = slotId;
            this.configCallback = configCallback;
        }

        /**
         * 获取广告位ID
         * 
         * @param pendingAd 待展示的广告
         * @return 广告位ID
         */
        public static String getSlotId(PendingAd pendingAd) {
            return pendingAd.slotId;
        }

        /**
         * 获取请求ID
         * 
         * @param pendingAd 待展示的广告
         * @return 请求ID
         */
        public static String getRequestId(PendingAd pendingAd) {
            return pendingAd.requestId;
        }

        /**
         * 渲染广告
         * 
         * @param activity 上下文Activity
         * @param container 广告容器
         */
        public void render(final Activity activity, final ViewGroup container) {
            // The container is kept for later callbacks, and this object listens for the
            // container's detach so it can report a close event.
            this.container = container;
            container.addOnAttachStateChangeListener(this);
            // A dislike callback is set only when the ad supports dislike.
            if (nativeAd.hasDislike()) {
                nativeAd.setDislikeCallback(activity, new TTDislikeCallback(){

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value) {
                        try {
                            // Choosing a dislike reason empties the container and makes it
                            // INVISIBLE, so it keeps its space but shows nothing.
                            if (container != null) {
                                container.removeAllViews();
                                container.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onCancel() {
                        Log.d(LOG_TAG, "dislike 点击了取消");
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            }
            // The listener is set before render so that show, click and render callbacks reach
            // this object.
            nativeAd.setTTNativeAdListener(this);
            if (configCallback != null){
                GromoreLife.getInstance().bind(activity, this);
            }

            // Rendering results arrive in onRenderSuccess or onRenderFail.
            nativeAd.render();

        }

        @Override
        public void onAdClick() {
            LogUtils.showLog(LOG_TAG, "onAdClicked");
            // Later clicks are only logged; slot click tracking and the click point upload happen
            // once.
            if (!clicked) {
                clicked = true;
                A4Manager.csjDatuClick(slotId,A4.AdPlatform.gromore);
                if (ADPageUtils.isClick()){
                    AdPointContent.pointUpload(requestId, "2", "", slotId, AdPointContent.gromore,0);
                }

            }
        }

        @Override
        public void onAdShow() {
            LogUtils.showLog(LOG_TAG, "onAdShow");
            // Only the first show is reported, and showTime is recorded here for the close event
            // on detach.
            if (!shown) {
                shown = true;
                A4Manager.csjDatuShow(slotId,A4.AdPlatform.gromore,container);
                showTime = System.currentTimeMillis();
                AliReport.reportADEvent(AdPointContent.getPointJSON("1","",slotId,"gromore"));

                if (ADPageUtils.isShow()){
                    // For example, an ad wrapped at 10000 ms and shown at 12500 ms reports 2500
                    // ms, which includes any time it spent waiting in the queue.
                    long loadShowTime = System.currentTimeMillis()-createTime;
                    AdPointContent.pointUpload(requestId, "1", "", slotId, AdPointContent.gromore,loadShowTime);
                }

            }
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // A failed render only logs; no view is added and no callback is run.
            LogUtils.showLog(LOG_TAG, "onRenderFail");
        }

        @Override
        public void onRenderSuccess(float width, float height) {
            LogUtils.showLog(LOG_TAG, "onRenderSuccess");

            if (container != null) {

                //调用SDK自带渲染风格
                container.removeAllViews();
                // The container must carry tag "1" to accept the ad; otherwise it is left empty
                // and hidden with GONE.
                if (!container.getTag().toString().equals("1")) {
                    container.setVisibility(View.GONE);
                    return;
                }

                try {
                    // DatuManager.beforeAddAd is guarded so that a failure there does not stop the
                    // ad from being added.
                    DatuManager.beforeAddAd(container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                container.setVisibility(View.VISIBLE);
                // The express view goes inside an inflated wrapper layout, which becomes the
                // container's only child after the removeAllViews above.
                ViewGroup expressContainer = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_ad_native_express_datu, null, false);
                container.addView(expressContainer);
                // The default width is the app's configured width in dp converted to pixels, and
                // the height defaults to wrapping content.
                int rootWidth = UI.dip2px(BaseApplication.getBaseApplication().getDawuWidth());
                int rootHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

                View expressView = nativeAd.getExpressView();
                // With auto height the view keeps WRAP_CONTENT height; otherwise the size reported
                // by the SDK decides.
                if (!AdUtils.isDatuHeightAuto) {
                    // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so such a size
                    // fills the width with wrapped height; any other size scales height, e.g.
                    // rootWidth 1080 with a reported 600 by 300 gives 1080 * 300 / 600 = 540.
                    if (width == -1f && height == -2f) {
                        rootWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        //宽度固定，高度按返回的宽高比例计算
                        rootHeight = (int) (rootWidth * height / width);
                    }
                }

                if (expressView != null) {
                    // An Android view can have only one parent, so the express view is detached
                    // from any previous parent before it is added here.
                    if (expressView.getParent() != null) {
                        try {
                            ((ViewGroup) expressView.getParent()).removeView(expressView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    FrameLayout.LayoutParams expressViewLayoutParams = new FrameLayout.LayoutParams(rootWidth, rootHeight);
                    expressContainer.removeAllViews();

                    expressContainer.addView(expressView, expressViewLayoutParams);
                }

                // Runs only after a successful render into a container tagged "1".
                DatuManager.datushow();
            }

        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {

            // A shown ad whose view is no longer inside the container has been replaced there; it
            // stops listening and reports nothing. An ad not shown yet keeps listening.
            View ev = nativeAd != null ? nativeAd.getExpressView() : null;
            // Walks up from the express view; p ends equal to v while the view is still inside
            // this container, and null otherwise.
            ViewParent p = ev != null ? ev.getParent() : null;
            while (p != null && p != v) {
                p = p.getParent();
            }
            if (p == null && showTime != 0) {
                v.removeOnAttachStateChangeListener(this);
                return;
            }

            // A shown ad reports a close event with how long it was visible; for example, shown at
            // 5000 ms and detached at 35000 ms gives an exposureTime of 30000.
            if (showTime != 0) {
                long currentTime = System.currentTimeMillis();
                long exposureTime = currentTime - showTime;
                JSONObject jo = AdPointContent.getPointJSON(AdPointContent.close, "", slotId, "gromore");
                // A failed put only drops the exposure time; the close event is still reported.
                try {
                    jo.put("exposureTime", exposureTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AliReport.reportADEvent(jo);
            }
        }

        /**
         * 销毁广告
         */
        @Override
        public void onDestory() {
            // Unregisters the config callback that led to this ad and then destroys the ad; both
            // steps share one try, so an exception while unregistering skips the destroy.
            try {
                TTMediationAdSdk.unregisterConfigCallback(configCallback);
                GMNativeAd ad = this.nativeAd;
                if (ad != null){
                    ad.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预加载配置回调类，用于处理配置加载完成后的回调
     */
    public static class PreloadConfigCallback implements TTSettingConfigCallback  {
        /**
         * Chooses the path in configLoad: true queues ads through preloadDatuAds, false shows one
         * through requestDatuAd.
         */
        public boolean preload;         // 是否预加载
        public Activity activity;       // 上下文Activity
        public String slotId;           // 广告位ID
        /**
         * Set only by the five-argument constructor; it stays null on the preload path.
         */
        public ViewGroup container;     // 广告容器

        public NoAdCall callback;       // 无广告回调

        /**
         * 构造函数
         * 
         * @param preload 是否预加载
         * @param activity 上下文Activity
         * @param slotId 广告位ID
         */
        public PreloadConfigCallback(boolean preload,Activity activity,String slotId){
            this.preload = preload;
            this.activity = activity;
            this.slotId = slotId;
        }

        /**
         * 构造函数
         * 
         * @param preload 是否预加载
         * @param activity 上下文Activity
         * @param slotId 广告位ID
         * @param container 广告容器
         * @param callback 无广告回调
         */
        public PreloadConfigCallback(boolean preload,Activity activity,String slotId, ViewGroup container, NoAdCall callback){
            this.preload = preload;
            this.activity = activity;
            this.slotId = slotId;
            this.container = container;
            this.callback = callback;
        }

        @Override
        public void configLoad() {
            //在config配置拉取成功后请求广告
            if (preload){
                // Passes itself along so each resulting PendingAd holds it and can unregister it
                // when destroyed.
                DatuAdLoader.preloadDatuAds(activity,slotId,this,callback);
            }else {
                // The request path also receives this callback, so the shown ad is lifecycle-bound
                // in render.
                DatuAdLoader.requestDatuAd(activity,slotId,container,callback,this);
            }
        }

        /**
         * 设置无广告回调
         * 
         * @param callback 无广告回调
         */
        public void setCallback(NoAdCall callback) {
            this.callback = callback;
        }
    }
}

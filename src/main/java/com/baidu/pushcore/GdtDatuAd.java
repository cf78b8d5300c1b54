package com.baidu.pushcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.datu.DatuManager;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.jy.common.point.AliReport;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Preloads GDT express feed ("datu") ads into a static queue, like CsjDatuManager, and shows the
 * oldest one into a container tagged "1".
 */
public class GdtDatuAd implements View.OnAttachStateChangeListener {
    public final static String TAG = "--- 大图 gdt ----";
    private static final List<GdtDatuAd> ads = new ArrayList<>();

    private NativeExpressADView adView;
    private final String posId;
    private final String requestId;
    private final long createTime = System.currentTimeMillis();
    private ViewGroup container;
    private boolean shown;
    private boolean clicked;
    private long showTime = 0;

    private GdtDatuAd(String posId, String requestId) {
        this.posId = posId;
        this.requestId = requestId;
    }

    public static VideoOption createVideoOption() {
        return new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .build();
    }

    public static boolean hasCachedAd() {
        return ads.size() > 0;
    }

    /**
     * Requests one ad and queues it; nothing is shown here. The callback fires only when no ad
     * comes back.
     */
    public static void loadAd(Activity activity, String posId, NoAdCall callback) {
        if (!GDTADManagerHolder.isCanUse() || activity == null || posId == null || posId.equals("0")) {
            if (callback != null) {
                callback.back();
            }
            return;
        }
        Report.onEvent("re-datu", "请求大图");
        final long startTime = System.currentTimeMillis();
        final GdtDatuAd ad = new GdtDatuAd(posId, ReqIdGenerator.getInstance().generateReqId());
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUpload(ad.requestId, "request", "", posId, "gdt", 0);
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(CacheManager.getDatuWidth(), ADSize.AUTO_HEIGHT), posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
                LogUtils.showLog(TAG, "onNoAD " + msg);
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUpload(ad.requestId, "request_failed", msg, posId, "gdt",
                            System.currentTimeMillis() - startTime);
                }
                if (callback != null) {
                    callback.back();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                long requestDuration = System.currentTimeMillis() - startTime;
                if (list == null || list.size() <= 0) {
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(ad.requestId, "request_failed", "未返回数据", posId, "gdt", requestDuration);
                    }
                    if (callback != null) {
                        callback.back();
                    }
                    return;
                }
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUpload(ad.requestId, "request_success", "", posId, "gdt", requestDuration);
                }
                ad.adView = list.get(0);
                dropFinished();
                ads.add(ad);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                LogUtils.showLog(TAG, "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogUtils.showLog(TAG, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                ad.onShow(view);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                ad.onClick();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                try {
                    if (ad.container != null) {
                        ad.container.removeAllViews();
                        ad.container.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }
        });
        nativeExpressAD.setVideoOption(createVideoOption());
        nativeExpressAD.loadAD(1);
    }

    /**
     * Dequeues the oldest ad and hands the show decision to AdUtils.showDatu. Returns true whenever
     * an ad was dequeued.
     */
    public static boolean showCachedAd(ViewGroup container) {
        try {
            dropFinished();
            if (ads.size() > 0) {
                GdtDatuAd ad = ads.remove(0);
                AdUtils.showDatu("gdt", ad.posId, () -> ad.show(container));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void dropFinished() {
        for (int i = ads.size() - 1; i >= 0; i--) {
            GdtDatuAd a = ads.get(i);
            if (a.adView != null && a.adView.getContext() instanceof Activity
                    && (((Activity) a.adView.getContext()).isFinishing() || ((Activity) a.adView.getContext()).isDestroyed())) {
                ads.remove(i).destroy();
            }
        }
    }

    private void show(ViewGroup group) {
        try {
            AdPointContent.aliPreExposure(requestId, "gdt", "datu", posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container = group;
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (container.getTag().toString().equals("1")) {
            try {
                DatuManager.beforeAddAd(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.setVisibility(View.VISIBLE);
            adView.addOnAttachStateChangeListener(this);
            container.addView(adView);
            adView.render();
            DatuManager.datushow();
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void onShow(View view) {
        if (!shown) {
            shown = true;
            AliReport.reportADEvent(AdPointContent.getPointJSON("1", "", posId, "gdt"));
            showTime = System.currentTimeMillis();
            AdUtils.updateShowNumPrice("gdt", "datu", posId);
            if (ADPageUtils.isShow()) {
                AdPointContent.pointUpload(requestId, "1", "", posId, "gdt", showTime - createTime);
            }
            A4Manager.csjDatuShow(posId, A4.AdPlatform.ylh, view);
        }
    }

    private void onClick() {
        if (!clicked) {
            clicked = true;
            if (ADPageUtils.isClick()) {
                AdPointContent.pointUpload(requestId, "2", "", posId, "gdt", 0);
            }
            A4Manager.csjDatuClick(posId, A4.AdPlatform.ylh);
        }
    }

    public void destroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (showTime != 0) {
            try {
                JSONObject pointJSON = AdPointContent.getPointJSON(AdPointContent.close, "", posId, "gdt");
                pointJSON.put("exposureTime", System.currentTimeMillis() - showTime);
                AliReport.reportADEvent(pointJSON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        v.removeOnAttachStateChangeListener(this);
        destroy();
    }
}

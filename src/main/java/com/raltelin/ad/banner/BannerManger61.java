package com.raltelin.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.baidu.pushcore.GromoreBannerAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jy.common.BaseApplication;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.raltelin.CommonHost;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.ICall;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.cache.banner.BannerCacheManager;
import com.raltelin.ad.csj.TTAdManagerHolder;

import java.util.List;

/**
 * banner：按广告位配置选平台加载到容器，展示后回调 onShown；页面可见时按 AdUtils.bannerRefreshTime() 刷新
 */
@Keep
public class BannerManger61 {
    public static final String TAG = "---banner61---";

    private Activity activity;
    private ViewGroup viewGroup;
    private final String adPosition;
    private final int widthPx;
    private final int heightPx;
    private final ICall onShown;

    private UnifiedBannerView mUnifiedBannerView;
    private TTNativeExpressAd mTTNativeExpressAd;
    private GromoreBannerAd gromoreBanner;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isResume = true;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (isResume && viewGroup != null) {
                load();
            }
        }
    };

    public BannerManger61(Activity activity, ViewGroup viewGroup, String adPosition, int widthPx, int heightPx, ICall onShown) {
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.adPosition = adPosition;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.onShown = onShown;
        BaseApplication.addBannerListener(activity, this);
    }

    public void load() {
        handler.removeCallbacks(refresh);
        if (CommonHost.noBannerDatu || viewGroup == null || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Report.onEvent("re-banner", "banner");
            viewGroup.setTag("1");
            AdEntity entity = AdUtils.getAdByAdPosition(adPosition);
            if (entity == null) return;
            String adid = entity.getRandomAdId();
            if (TextUtils.isEmpty(adid)) return;
            String plat = entity.getName();
            switch (plat) {
                case "gdt":
                    loadGdt(adid);
                    break;
                case "gromore":
                    loadGromore(adid);
                    break;
                default:
                    loadCsj(adid);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scheduleRefresh();
        }
    }

    private void scheduleRefresh() {
        long time = AdUtils.bannerRefreshTime();
        if (time > 0 && isResume) {
            handler.postDelayed(refresh, time);
        }
    }

    private void shown(String adid, String plat) {
        Report.onEvent("pv-banner", "banner");
        if (ADPageUtils.isShow()) {
            AdPointContent.pointUploadBanner("1", "", adid, plat);
        }
        if (onShown != null) onShown.back();
    }

    private void clicked(String adid, String plat) {
        Report.onEvent("ad-banner", "banner");
        if (ADPageUtils.isClick()) {
            AdPointContent.pointUploadBanner("2", "", adid, plat);
        }
    }

    private void attach(View adView) {
        if (viewGroup == null || adView == null || !"1".equals(String.valueOf(viewGroup.getTag()))) return;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        viewGroup.removeAllViews();
        viewGroup.addView(adView, new ViewGroup.LayoutParams(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
        viewGroup.setVisibility(View.VISIBLE);
    }

    private void loadGdt(final String adid) {
        LogUtils.showLog(TAG, "load gdt " + adid);
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
        }
        mUnifiedBannerView = new UnifiedBannerView(activity, adid, new UnifiedBannerADListener() {
            @Override
            public void onADClicked() {
                clicked(adid, "gdt");
            }

            @Override
            public void onADClosed() {
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    viewGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADExposure() {
                shown(adid, "gdt");
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADReceive() {
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadBanner("request_success", "", adid, "gdt");
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUploadBanner("request_failed", error.getErrorCode() + ":" + error.getErrorMsg(), adid, "gdt");
                }
            }
        });
        attach(mUnifiedBannerView);
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadBanner("request", "", adid, "gdt");
        }
        mUnifiedBannerView.setRefresh(0);
        mUnifiedBannerView.loadAD();
    }

    private void loadGromore(String adid) {
        if (gromoreBanner != null) {
            gromoreBanner.onDestory();
        }
        gromoreBanner = new GromoreBannerAd(activity, adid, viewGroup, widthPx, heightPx, onShown, () -> {
        });
        gromoreBanner.loadAd();
    }

    private void loadCsj(final String adid) {
        if (!TTAdManagerHolder.isCanLoadCsjAd()) return;
        Object[] cache = BannerCacheManager.getInstance().takeCache();
        if (cache != null) {
            showCsj((String) cache[0], (TTNativeExpressAd) cache[1]);
            return;
        }
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(UI.px2dip(widthPx), UI.px2dip(heightPx))
                .build();
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadBanner("request", "", adid, "toutiao");
        }
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUploadBanner("request_failed", code + ":" + message, adid, "toutiao");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadBanner("request_success", "", adid, "toutiao");
                }
                if (ads == null || ads.isEmpty()) return;
                showCsj(adid, ads.get(0));
            }
        });
    }

    private void showCsj(String adid, TTNativeExpressAd ad) {
        if (mTTNativeExpressAd != null && mTTNativeExpressAd != ad) {
            mTTNativeExpressAd.destroy();
        }
        mTTNativeExpressAd = ad;
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                clicked(adid, "toutiao");
            }

            @Override
            public void onAdShow(View view, int type) {
                shown(adid, "toutiao");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                attach(view);
            }
        });
        ad.render();
    }

    public void onResume() {
        isResume = true;
        handler.removeCallbacks(refresh);
        scheduleRefresh();
    }

    public void onPause() {
        isResume = false;
        handler.removeCallbacks(refresh);
    }

    public void destory() {
        handler.removeCallbacks(refresh);
        try {
            if (mUnifiedBannerView != null) {
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
            if (gromoreBanner != null) {
                gromoreBanner.onDestory();
                gromoreBanner = null;
            }
            if (mTTNativeExpressAd != null) {
                mTTNativeExpressAd.destroy();
            }
            mTTNativeExpressAd = null;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                viewGroup.setTag("0");
                viewGroup.setVisibility(View.GONE);
            }
            viewGroup = null;
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

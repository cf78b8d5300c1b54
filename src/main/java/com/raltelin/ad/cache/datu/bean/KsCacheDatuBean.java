package com.raltelin.ad.cache.datu.bean;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.raltelin.ad.ADPageUtils;

import java.util.List;

/**
 * 快手信息流大图（分层缓存）
 */
@Keep
public class KsCacheDatuBean extends BaseCacheDatuBean {
    private KsFeedAd ad;

    @Override
    public String getAdSource() {
        return "kuaishou";
    }

    public void load() {
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        try {
            KsScene scene = new KsScene.Builder(Long.parseLong(adId)).adNum(1).build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    loadError(code + ":" + msg);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> adList) {
                    if (adList == null || adList.isEmpty()) {
                        loadError("no ad");
                        return;
                    }
                    ad = adList.get(0);
                    loadSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadError(e.getMessage());
        }
    }

    public boolean isCanUse() {
        return ad != null && isCacheBeanCanUse();
    }

    public void showAd(Activity activity, ViewGroup container) {
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdShow() {
                onShow();
            }

            @Override
            public void onDislikeClicked() {
                onClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
        addAdView(container, ad.getFeedView(activity));
    }
}

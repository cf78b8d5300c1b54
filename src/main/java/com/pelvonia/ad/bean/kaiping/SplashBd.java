package com.pelvonia.ad.bean.kaiping;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.pelvonia.ad.bean.KaipingInfoBean;

/**
 * Splash ad for the "baidu" platform. The Baidu SDK in use offers no splash ad, so every load
 * fails and the caching chain moves on to the next candidate.
 */
@Keep
public class SplashBd extends KaipingInfoBean {

    @Override
    public void _showAd(ViewGroup viewGroup) {
        onBaseAdShowFail();
    }

    @Override
    public void biddingSuccess(int price) {
    }

    @Override
    public void biddingFail(int price) {
    }

    @Override
    public void biddingTimeout() {
    }

    @Override
    public void destory() {
    }

    @Override
    public String getPlatform() {
        return "baidu";
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd " + isBidding);
        pointUpload("request");
        loadError("baidu splash not supported");
    }
}

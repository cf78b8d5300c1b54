/*
 * Base for splash ads: a subclass renders the ad in _showAd and reports SDK events through
 * onBaseAdShow, onBaseAdClick, onBaseAdClose and onBaseAdShowFail. Those handlers upload tracking
 * points, update show counts and forward each event to the IAdSplashListener. Each handler is
 * guarded by a flag, so repeated SDK events are handled at most once per instance. showTime, set
 * when the ad shows, lets the close handler report how long the ad was on screen.
 */
package com.pelvonia.ad.bean;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.pelvonia.ad.i.IAdSplashListener;
import com.baidu.pushcore.BaseAdInfoBean;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.sdk.A4Manager;
import com.jy.common.point.AliReport;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class KaipingInfoBean extends BaseAdInfoBean {
    /**
     * Set by the first failure, so the listener receives onAdShowFail at most once.
     */
    private boolean isError = false;
    private boolean isClose;

    private IAdSplashListener iAdSplashListener;


    @Override
    public String getAdType() {
        return "kaiping";
    }

    @Override
    public String getAdPosition() {
        return "kaiping";
    }

    /**
     * A null container shows nothing, and an exception from the subclass counts as a failed show.
     */
    public void showAd(ViewGroup mSplashContainer) {
        if (mSplashContainer != null) {
            try {
                _showAd(mSplashContainer);
            } catch (Exception e) {
                e.printStackTrace();
                onBaseAdShowFail();
            }
        }
    }

    public abstract void _showAd(ViewGroup mSplashContainer);


    public void onBaseAdShowFail() {
        if (isError) {
            return;
        }
        isError = true;
        if (iAdSplashListener != null) {
            iAdSplashListener.onAdShowFail();
        }
    }

    public void onBaseAdShow() {
        if (isShow) {
            return;
        }
        isShow = true;
        showTime = System.currentTimeMillis();
        pointUpload("1");
        // The count updates are wrapped so that an exception there still lets A4Manager and the
        // listener run.
        try {
            // Bidding ads pass their price along with the show; other ads call updateShowNum and
            // updateShowNumPrice instead.
            if (isBidding) {
                AdUtils.updateBiddingShowNum(getPlatform(), getAdType(), adId, getPrice());
            } else {
                AdUtils.updateShowNum(getPlatform(), getAdType(), adId);
                AdUtils.updateShowNumPrice(getPlatform(), getAdType(), adId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        A4Manager.showAd(adId, getPlatform(), null);
        if (iAdSplashListener != null) {
            iAdSplashListener.onAdShow();
        }
    }

    public void onBaseAdClose() {
        if (isClose) {
            return;
        }
        isClose = true;
        pointUpload(AdPointContent.close);
        // showTime stays 0 unless onBaseAdShow ran, so exposure is reported only for ads that were
        // shown; for example, shown at 1000 ms and closed at 6000 ms reports 5000.
        if (showTime != 0) {
            long exposureTime = System.currentTimeMillis() - showTime;
            JSONObject jsonObject = AdPointContent.getKaipingPointJSON(AdPointContent.close, "", getAdId(), AdUtils.oneSamePlatform(getPlatform()));
            try {
                jsonObject.put("exposureTime", exposureTime);
                jsonObject.put("reqId", reqId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AliReport.reportADEvent(jsonObject);
        }

        // After a click, the listener gets onAdClick but no onAdClosed from this instance.
        if (!isClick) {
            if (iAdSplashListener != null) {
                iAdSplashListener.onAdClosed();
            }
        }
    }

    public void onBaseAdClick() {
        if (isClick) {
            return;
        }
        isClick = true;
        // Point "2" marks a click, as "1" marks a show in onBaseAdShow.
        pointUpload("2");
        A4Manager.clickAd(adId, getPlatform());
        if (iAdSplashListener != null) {
            iAdSplashListener.onAdClick();
        }
    }


    public void setAdSplashListener(IAdSplashListener iAdSplashListener) {
        this.iAdSplashListener = iAdSplashListener;
    }
}

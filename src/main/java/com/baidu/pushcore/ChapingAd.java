/*
 * Base for interstitial ("chaping") ads whose subclasses load and show through one platform, while
 * this class does the reporting those subclasses share. Platform callbacks go to handleClick,
 * markShown and handleClose, and a flag guards each one so that a repeated callback reports only
 * once. markShown records showTime, and handleClose later uses it to report how long the ad was
 * visible. showWithDelay waits for a per-platform, per-ad delay tied to the activity's lifecycle,
 * then calls the abstract showAd, and it calls destory when that activity is destroyed.
 */
package com.baidu.pushcore;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pelvonia.ad.i.IAdInterstitialListener;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.jy.common.Tools;
import com.jy.common.point.AliReport;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChapingAd  extends BaseAdInfoBean {
    /**
     * May be null; every handler checks it before calling it.
     */
    public IAdInterstitialListener adListener;
    /**
     * Once set by handleClose it is never reset here, so an instance reports its close only once.
     */
    private boolean closed;

    @Override
    public String getAdType() {
        return "chaping";
    }
    public ChapingAd setAdListener(IAdInterstitialListener adListener1) {
        this.adListener = adListener1;
        return this;
    }

    public abstract void showAd(Activity activity);

    @Override
    public String getAdPosition() {
        return "chaping";
    }

    /**
     * The isClick flag lets only the first click upload point "2", tell A4Manager and notify the
     * listener; later clicks do nothing.
     */
    public void handleClick() {
        if(!isClick){
            isClick = true;
            pointUpload("2");
            A4Manager.clickAd(adId, getPlatform());
            if (adListener != null)
                adListener.onAdClick();
        }
    }

    /**
     * Called in handleClose before adListener.onAdClosed, and only if set.
     */
    private ChapingCloseCallBack closeCallBack;

    public void setCloseCallBack(ChapingCloseCallBack callBack){
        this.closeCallBack = callBack;
    }
    public void handleClose() {
        if(!closed){
            closed = true;
            pointUpload(AdPointContent.close);
            if(closeCallBack!=null){
                closeCallBack.back();
            }
            if (adListener != null)
                adListener.onAdClosed();
            // showTime stays 0 unless markShown ran, so an ad closed without being shown sends no
            // exposure event; shown at 1000 ms and closed at 6000 ms gives exposureTime 5000.
            if(showTime!=0){
                long exposureTime = System.currentTimeMillis() - showTime;
                JSONObject details = AdPointContent.getChapingPointJSON(AdPointContent.close,"",getAdId(), AdUtils.oneSamePlatform(getPlatform()));
                try {
                    details.put("exposureTime", exposureTime);
                    details.put("reqId", reqId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AliReport.reportADEvent(details);
            }
        }
    }


    /**
     * Stamps showTime for handleClose; a failure while updating the bidding show count is caught
     * so that A4Manager.showAd and onAdShow still run.
     */
    public void markShown() {
        if(!isShow){
            isShow = true;
            showTime = System.currentTimeMillis();
            pointUpload("1");

            try {
                AdUtils.updateBiddingShowNum(getPlatform(), getAdType(), adId, getPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }

            A4Manager.showAd(adId, getPlatform(), null);
            if (adListener != null) {
                adListener.onAdShow();
            }
        }
    }


    /**
     * Does nothing for a null, finishing or destroyed activity, and also nothing unless the
     * activity is an AppCompatActivity, because the delay needs its Lifecycle.
     */
    public void showWithDelay(Activity activity){
        if(activity ==null || activity.isFinishing()||activity.isDestroyed()){
            return;
        }
        if(activity instanceof AppCompatActivity) {
            Lifecycle lifecycle = ((AppCompatActivity) activity).getLifecycle();
            // Releases the ad through destory once the hosting activity is destroyed, whether or
            // not the delayed show ever ran.
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                    try{
                        if(event == Lifecycle.Event.ON_DESTROY){
                            destory();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Show after the configured delay; the pending show is cancelled when the activity pauses
            Tools.delayCancelOnPause(AdUtils.getChapingDelayTime(AdUtils.oneSamePlatform(getPlatform()), getAdId()), () -> {
                    try {
                        // Pre-exposure is reported in its own try block, so a failure there still
                        // lets showAd run.
                        AdPointContent.aliPreExposure(reqId, AdUtils.oneSamePlatform(getPlatform()),"chaping",adId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                    showAd(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            },lifecycle);
        }
    }

}

/*
 * Base for native large-image ("datu") ads that are shown inside a caller's ViewGroup. loadAndShow
 * stores the container and hands a callback to AdUtils.showDatu; the callback attaches a detach
 * listener to the container and then calls the abstract showAd. The listener reports exposure time
 * once the container leaves the window. A static weak map keeps the last listener per container,
 * so a new ad shown in the same container removes the listener of the ad shown before it.
 * handleShow, handleClick, handleClose and handleRenderFail each act once and forward to
 * nativeListener and/or stateCall; destory undoes what loadAndShow attached.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.i.IAdNativeListener;
import com.pelvonia.ad.i.IDatuStateCall;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.video.Call;
import com.jy.common.point.AliReport;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class DatuAd extends BaseAdInfoBean {
    public IAdNativeListener nativeListener;
    /**
     * Set by loadAndShow and emptied and cleared by destory.
     */
    public ViewGroup adContainer;

    @Override
    public String getAdType() {
        return "datu";
    }

    public DatuAd setAdListener(IAdNativeListener nativeListener) {
        this.nativeListener = nativeListener;
        return this;
    }

    public abstract void showAd(Activity activity, ViewGroup container);

    @Override
    public String getAdPosition() {
        return "datu";
    }


    /**
     * Empties and forgets the container stored by loadAndShow and removes its detach listener.
     */
    @Override
    public void destory() {
        try {
            // detachHost and detachListener are assigned together in loadAndShow, so if either is
            // null nothing was attached by this instance.
            if (detachHost != null && detachListener != null)
                detachHost.removeOnAttachStateChangeListener(detachListener);
            detachHost = null;
            detachListener = null;
            if (adContainer != null)
                adContainer.removeAllViews();
            adContainer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first click uploads point "2" and tells A4Manager, nativeListener and stateCall;
     * later clicks are ignored.
     */
    public void handleClick() {
        if(!isClick){
            isClick = true;
            pointUpload("2");
            A4Manager.clickAd(adId, getPlatform());
            if (nativeListener != null)
                nativeListener.onAdClick();
            if(stateCall!=null){
                stateCall.onAdClick();
            }
        }
    }

    /**
     * Not guarded by a flag; each call is forwarded.
     */
    public void handleRenderSuccess(float w, float h) {
        if (nativeListener != null)
            nativeListener.onRenderSuccess(w, h);
    }

    /**
     * Bidding ads record the show together with their price; other ads update the show count and
     * the show price in two separate calls. The shown view is passed on to A4Manager.
     */
    public void handleShow(View v) {
        if(!isShow){
            isShow = true;
            showTime = System.currentTimeMillis();
            pointUpload("1");

            try {
                if (isBidding){
                    AdUtils.updateBiddingShowNum(getPlatform(), "datu", adId, getPrice());
                }else {
                    AdUtils.updateShowNum(getPlatform(), "datu", adId);
                    AdUtils.updateShowNumPrice(getPlatform(), "datu", adId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            A4Manager.showAd(adId, getPlatform(), v);

            if (nativeListener != null) {
                nativeListener.onAdShow();
            }
            if(stateCall!=null){
                stateCall.onAdShow();
            }
        }
    }

    /**
     * Public and one-way; handleClose only notifies stateCall and uploads no point.
     */
    public boolean closed;
    public void handleClose() {
        if(!closed){
            closed = true;
            if(stateCall!=null){
                stateCall.onAdClose();
            }
        }
    }

    /**
     * isError lets only the first render failure reach the listener.
     */
    public void handleRenderFail(View v, String tip, int code) {
        if (!isError) {
            isError = true;
            if (nativeListener != null)
                nativeListener.onRenderFail(v, tip, code);
        }
    }


    public IDatuStateCall stateCall ;
    /**
     * The listener this instance added to detachHost, kept so destory can remove it.
     */
    private View.OnAttachStateChangeListener detachListener;
    private ViewGroup detachHost;
    // The detach listener of the ad last shown in each container; both sides weak, so nothing is kept alive.
    private static final Map<ViewGroup, WeakReference<View.OnAttachStateChangeListener>> shownListeners = new WeakHashMap<>();
    public void setStateCall(IDatuStateCall stateCall1){
        stateCall = stateCall1;
    }

    /**
     * adContainer is stored before the asynchronous callback, so destory can empty it even if the
     * callback never runs.
     */
    public void  loadAndShow(Activity activity, ViewGroup container){
        BiddingResult.logBidding("show ad "+isBidding+" "+getPlatform()+" "+getAdType()+" "+getPrice()+" "+adId+" "+reqId);
        adContainer=container;
        AdUtils.showDatu(getPlatform(), adId, new Call() {
            @Override
            public void back() {
                try {
                    AdPointContent.aliPreExposure(reqId, AdUtils.oneSamePlatform(getPlatform()),"datu",adId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Checked inside the callback because it may run later, when the activity may
                    // already be finishing; pre-exposure has already been reported by then.
                    if(activity == null || activity.isFinishing()||container==null){
                        return;
                    }
                    // The listener of the ad shown earlier in this container (by any ad) is removed first.
                    WeakReference<View.OnAttachStateChangeListener> old = shownListeners.get(container);
                    if (old != null && old.get() != null) {
                        container.removeOnAttachStateChangeListener(old.get());
                    }
                    detachListener = new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            // showTime > 0 only after handleShow, so a container detached before
                            // exposure reports nothing; shown at 2000 ms and detached at 9000 ms
                            // gives exposureTime 7000.
                            if(showTime>0){
                                long exposureTime = System.currentTimeMillis() - showTime;
                                JSONObject details = AdPointContent.getPointJSON(AdPointContent.close,"",adId, AdUtils.oneSamePlatform(getPlatform()));
                                try {
                                    details.put("exposureTime", exposureTime);
                                    details.put("reqId", reqId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AliReport.reportADEvent(details);
                            }
                        }
                    };
                    // Recorded so destory can remove this listener from the same container.
                    detachHost = container;
                    container.addOnAttachStateChangeListener(detachListener);
                    // Overwrites the previous entry for this container, so the next ad shown there
                    // finds and removes this listener.
                    shownListeners.put(container, new WeakReference<>(detachListener));
                    // Called only after the listener is attached, so a detach at any point after
                    // the show is reported.
                    showAd(activity, container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

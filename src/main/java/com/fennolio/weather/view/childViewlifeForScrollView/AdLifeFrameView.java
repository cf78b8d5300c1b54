/*
 * A FrameLayout with rounded corners that holds one ad slot and loads and refreshes its ad
 * depending on whether the slot is on screen. A container calls setVisibleOnWindow and reads
 * getProxyY, and the loaders report back through the IDatuStateCall callbacks, which this view
 * passes on to an optional listener. When the slot turns visible, it starts a delay from the ad
 * settings if the refresh period since the last show has run out, or a timer for the time that
 * remains. Hiding the slot cancels every pending timer. onAdShow records the show time and, while
 * the slot is visible, schedules the next reload, so the ad keeps rotating only while the slot
 * stays on screen.
 */
package com.fennolio.weather.view.childViewlifeForScrollView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennolio.weather.R;
import com.fennolio.weather.resp.AdSettDataResp;
import com.fennolio.weather.utils.CityUtils;
import com.fennolio.weather.utils.DatuShowUtils;
import com.pelvonia.ad.bean.datu.render.LineManager;
import com.pelvonia.ad.i.IDatuStateCall;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.cache.datu.DatuCacheManager;
import com.raltelin.ad.datu.DatuManager;
import com.jy.utils.utils.UI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AdLifeFrameView extends FrameLayout implements AdLifeInterface, IDatuStateCall {
    /**
     * Pending refresh timer from refreshAdTime; replaced on each reschedule and cleared by
     * cancleAddAdView.
     */
    public Disposable adRefreshTimeDisposable;
    /**
     * Polling subscription from loadDatuForTimer that waits for cached ad data.
     */
    public Disposable intervalDisposable;

    /**
     * Selects the loader: 1 uses LineManager and 2 uses DatuManager. Any other value logs and
     * loads nothing, and getRefreshDelayTime then returns 8888 ms.
     */
    public int adType=0;
    public String adPostion;
    public boolean needBaseY=false;
    public View parentView;
    /**
     * Offset that getProxyY adds to this view's or parentView's y.
     */
    public float BaseY;
    /**
     * Visibility last passed to setVisibleOnWindow; loadDatu and loadDatuForTimer return at once
     * while it is false, and onAdShow schedules a refresh only while it is true.
     */
    public boolean lastVisibleState = false;
    /**
     * Time of the last onAdShow, or 0 before any show, which makes the remaining time in
     * setVisibleOnWindow negative, so the first appearance goes through addAdView.
     */
    public long adStartShowTime = 0;
    public IDatuStateCall iDatuStateCall;
    /**
     * For type 2, the values 1 and 2 give a shown ad a white background; any other value,
     * including the default -1, uses home_item_bg and clips the ad's corners.
     */
    public int pageFrom=-1;

    /**
     * Pending delay timer from addAdView.
     */
    public Disposable disposable;
    /**
     * Ad settings read from CityUtils on the first addAdView call and kept afterwards.
     */
    public AdSettDataResp.AdSettDataBean adSettDataBean;

    public AdLifeFrameView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AdLifeFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdLifeFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every constructor rounds this container's corners with radius 10.
        UI.clipViewConner(this,10);
    }

    public int getAdType() {
        return adType;
    }

    @Override
    public float getProxyY() {
        // The y value the container uses for this slot: the parent's y when parentView is set,
        // otherwise this view's own y, plus BaseY. For example, y 300 and BaseY 40 give 340.
        if (parentView == null) {
            return getY()+BaseY;
        } else{
            return parentView.getY()+BaseY;
        }
    }

    @Override
    public boolean isNeedBaseY() {
        return needBaseY;
    }

    @Override
    public boolean isVisible() {
        return lastVisibleState;
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
        // Type 1 also applies DatuShowUtils.datu3length to this view as soon as the type is set.
        if (adType==1){
            //datu-3
            DatuShowUtils.datu3length(this);
        }
    }

    public void setAdPostion(String adPostion) {
        this.adPostion = adPostion;
    }

    @Override
    public float getY() {
        return super.getY();
    }

    @Override
    public void setBaseY(float baseY) {
        this.BaseY = baseY;
    }

    public void setNeedBaseY(boolean needBaseY) {
        this.needBaseY = needBaseY;
    }

    @Override
    public void setVisibleOnWindow(boolean visible) {

         if (visible) {
             // Acts only on a change from hidden to visible, so repeated visible calls while
             // scrolling don't restart the timers.
             if(visible != lastVisibleState) {//之前已经关闭，再次打开
                 // time2 marks when the datu-15yubao slot appears; the hide branch logs how long
                 // it stayed visible.
                 if("datu-15yubao".equals(adPostion)){
                     time2= System.currentTimeMillis();
                 }

                 // Time left in the current refresh period. For example, with a 30000 ms period
                 // and the last show 10000 ms ago this gives 20000, so the refresh timer waits 20
                 // s; after 40000 ms it gives -10000 and addAdView runs instead.
                 long time = getRefreshDelayTime() - (System.currentTimeMillis() - adStartShowTime);
                 if (time < 0) {
                     addAdView();
                 } else {
                     refreshAdTime(time);
                 }
             }
         } else {
             if (visible != lastVisibleState) {
                 if(adPostion.equals("datu-15yubao")){
                     Log.e("setVisibleOnWindow",""+(System.currentTimeMillis()-time2));
                 }
             }
             // Runs on every hidden call, even when the slot was already hidden.
             cancleAddAdView();
         }
         // Stored last so the comparisons above see the previous state.
         lastVisibleState = visible;
    }

    public long time2=0;

    /**
     * Waits slide_stay_millisecond from the settings, then cancels all timers and loads. Any
     * earlier delay timer is disposed first, so only one is pending at a time.
     */
    private void addAdView() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (adSettDataBean==null){
            adSettDataBean = CityUtils.getSettDataResp().ad_data;
        }
        disposable = Observable.timer(adSettDataBean.slide_stay_millisecond, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Clears the refresh and polling timers too, so only the load started here
                        // is in flight from these timers.
                        cancleAddAdView();
                        loadDatu();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Disposes and nulls the delay, refresh and polling timers; any that are already null are
     * skipped.
     */
    public void cancleAddAdView() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        if (adRefreshTimeDisposable != null) {
            adRefreshTimeDisposable.dispose();
            adRefreshTimeDisposable = null;
        }


        if (intervalDisposable != null) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }
    }

    /**
     * Starts an ad request for adPostion while visible, passing this view both as container and as
     * state callback. The request is skipped when the settings list start_page lacks this
     * position.
     */
    public void loadDatu(){
        if (!lastVisibleState){
            Log.e("setVisibleOnWindow","lastVisibleState 不显示了 "+adPostion);
            return;
        }

        AdSettDataResp settDataResp = CityUtils.getSettDataResp();
        if (settDataResp != null && settDataResp.start_page != null) {

            boolean spotTrue = false;

            // Exact match on a non-empty id; the loop keeps scanning after a hit, which doesn't
            // change the result.
            for (int index=0;index<settDataResp.start_page.size();index++){
                String posID=settDataResp.start_page.get(index);
                if(!TextUtils.isEmpty(posID)&&TextUtils.equals(posID,adPostion)){
                    spotTrue = true;
                }
            }

            if (!spotTrue) {
                Log.e("setVisibleOnWindow", adPostion + "广告位未开启");
                return;
            }
        }

        // Catches a settings object with no start_page list, which the block above skips. A null
        // settings object passes both checks, and the ad still loads.
        if (settDataResp!=null && settDataResp.start_page == null || (settDataResp != null && settDataResp.start_page.size() == 0)) {
            Log.e("setVisibleOnWindow", adPostion+"广告位未开启");
            return;
        }


        // Needs an Activity context; the cast throws ClassCastException for any other Context.
        Activity activity = (Activity) getContext();
        if (adType == 2) {
            Log.e("setVisibleOnWindow", "开始拉取AD "+adPostion);
            new DatuManager(activity, AdLifeFrameView.this, adPostion,AdLifeFrameView.this);
        } else if (adType == 1) {
            LineManager.getInstance().showAd(activity, AdLifeFrameView.this, adPostion, AdLifeFrameView.this);
        } else {
            Log.e("setVisibleOnWindow", "未知广告 "+adPostion);
        }
    }

    /**
     * Polling condition for type 1: LineManager has an ad available from getMaxOne.
     */
    private boolean datuLineHaveData() {
        return LineManager.getInstance().getMaxOne() != null;
    }

    /**
     * Polling condition for type 2: the ad cache returns an entry for getCache(false).
     */
    private boolean DatuNormalHaveData() {
        return DatuCacheManager.getInstance().getCache(false)!=null;
    }



    /**
     * Refresh period in ms from AdUtils for the current type. A value of 0 means the slot never
     * refreshes on its own, because onAdShow then schedules nothing.
     */
    private long getRefreshDelayTime() {
        if (adType == 2) {
            return AdUtils.getDatuRefresh();
        } else if (adType == 1) {
            return AdUtils.getDatuLineRefresh();
        }
        return 8888;
    }

    /**
     * Schedules a single reload after refreshDelayTime ms and replaces any pending refresh timer.
     * The log calls getRefreshDelayTime again only for output.
     */
    private void refreshAdTime(long refreshDelayTime) {
        if (adRefreshTimeDisposable!=null){
            adRefreshTimeDisposable.dispose();
        }
        Log.e("getRefreshDelayTime","getRefreshDelayTime= "+getRefreshDelayTime()+"  "+adPostion+"    refreshDelayTime="+refreshDelayTime+"    "+this);
        adRefreshTimeDisposable = Observable.timer(refreshDelayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        cancleAddAdView();
                        loadDatu();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    public void onAdClose() {
        if (iDatuStateCall != null) {
            iDatuStateCall.onAdClose();
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            layoutParams.height = 0;
        }
        setLayoutParams(layoutParams);



        if (adType == 2){
            removeAllViews();
            setBackgroundResource(0);
        }
    }

    @Override
    public void onAdShow() {
        if (adType == 2) {
            // Only the first child, the rendered ad, gets 5 dp of top and bottom padding.
            if (getChildCount() > 0) {
                int maginTop = UI.dip2px(5);
                View itemView = getChildAt(0);
                try {
                    itemView.setPadding(0, maginTop, 0, maginTop);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (pageFrom == 1 || pageFrom == 2) {
                    setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    setBackgroundResource(R.drawable.home_item_bg);
                    UI.clipViewConner(itemView,10);
                }
            }
        }

        refreshICON();
        if(adPostion.equals("datu-15yubao")){
            Log.e("NoticeViewManager","广告曝光  "+adPostion);
        }

        if (iDatuStateCall != null) {
            iDatuStateCall.onAdShow();
        }

        // setVisibleOnWindow uses this to work out how much of the refresh period remains when the
        // slot scrolls back in.
        adStartShowTime = System.currentTimeMillis();

        if (lastVisibleState) {
            long refreshDelayTime = getRefreshDelayTime();
            if (refreshDelayTime==0){
                //广告位不刷新
                return;
            }
            refreshAdTime(refreshDelayTime);
        }



    }

    @Override
    public void onAdClick() {
        if (iDatuStateCall != null) {
            iDatuStateCall.onAdClick();
        }
    }

    public void setiDatuStateCall(IDatuStateCall iDatuStateCall) {
        this.iDatuStateCall = iDatuStateCall;
    }

    /**
     * Recolors optional children found by id: one background and text color for datuline_dingbu
     * and another for every other position. The close icon changes only for datuline_dingbu, and
     * views that are missing are skipped.
     */
    private void refreshICON() {

        View bgView = this.findViewById(R.id.llBg);

        if (bgView != null) {
            if ("datuline_dingbu".equals(adPostion)) {
                bgView.setBackgroundResource(R.drawable.bg_trancet_r_3);
            } else {
                bgView.setBackgroundResource(R.drawable.bg_f5faff_r_3);
            }
        }


        ImageView ivAdLogo = this.findViewById(R.id.ivAdLogo);
        // The close button id comes from the library module's R class, not this app's.
        ImageView ivClose = this.findViewById(com.fennolio.lib.R.id.ivClose);

        if (ivClose != null&&"datuline_dingbu".equals(adPostion)) {
            ivClose .setImageResource(R.drawable.datu_line_close);
        }
        TextView tvContent = this.findViewById(R.id.tvContent);

        if (tvContent != null) {

            if ("datuline_dingbu".equals(adPostion)) {
                tvContent.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tvContent.setTextColor(Color.parseColor("#409AEC"));
            }
        }

    }

    @Override
    public String getAdPosition() {
        return adPostion;
    }


    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * Checks every 500 ms on the main thread until the loader for adType has data, then stops
     * polling and calls loadDatu once. For example, data that arrives at 1.2 s is seen on the
     * third tick, at 1.5 s. For other types no tick matches, so polling runs until
     * cancleAddAdView.
     */
    public void loadDatuForTimer(){
        if (!lastVisibleState){
            return;
        }
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }

        intervalDisposable =     Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long data)  throws Exception {
                        if(adType==1){
                            if (datuLineHaveData()){
                                if (intervalDisposable != null) {
                                    intervalDisposable.dispose();
                                }
                                loadDatu();
                            }
                        }else if(adType==2){
                            if (DatuNormalHaveData()){
                                if (intervalDisposable != null) {
                                    intervalDisposable.dispose();
                                }
                                loadDatu();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }
}

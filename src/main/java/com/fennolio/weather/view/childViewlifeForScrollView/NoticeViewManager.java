/*
 * Shows an ad as a banner that slides down over the top Activity and slides back up later.
 * notice() polls at a fixed interval until the ad cache has an entry and a live top Activity
 * exists, then stops and calls loadDatu. loadDatu inflates the banner, attaches it to the decor
 * view and has its AdLifeFrameView load the datu-dingbu position. Two seconds later the banner
 * slides into place; 5 s after that slide ends, or when the ad closes, dismiss slides it up and
 * removes it. getInstance lazily creates one shared instance that holds the timer and a weak
 * reference to the banner.
 */
package com.fennolio.weather.view.childViewlifeForScrollView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennolio.weather.LifeCall;
import com.fennolio.weather.R;
import com.pelvonia.ad.i.IDatuStateCall;
import com.bumptech.glide.Glide;
import com.raltelin.ad.cache.datu.DatuCacheManager;
import com.jy.utils.utils.UI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class NoticeViewManager {


    public static NoticeViewManager noticeViewManager;
    /**
     * Slide distance in dp: the banner starts and ends this far above its resting place.
     */
    public static final int height = 200;
    public Disposable adRefreshTimeDisposable;
    /**
     * Weak, so this static manager does not itself keep the attached banner and its views alive.
     */
    public WeakReference<View> adViewRootWeak;

    public static final NoticeViewManager getInstance() {
        if (noticeViewManager != null) {
            return noticeViewManager;
        }
        noticeViewManager = new NoticeViewManager();
        return noticeViewManager;
    }

    private boolean DatuNormalHaveData() {
        return DatuCacheManager.getInstance().getCache(false) != null;
    }

    /**
     * Polling period in ms for notice(), which is also the delay before the first check.
     */
    public int time = 5000;

    public void notice() {

        // Disposing the previous subscription means repeated notice() calls don't stack timers.
        if (adRefreshTimeDisposable != null) {
            adRefreshTimeDisposable.dispose();
        }

        adRefreshTimeDisposable = Observable.interval(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isTest()){
                            adRefreshTimeDisposable.dispose();
                            loadDatu();
                            return;
                        }

                        // Needs both a cache entry and a live top Activity; otherwise the next
                        // tick tries again.
                        if (DatuNormalHaveData()) {
                            Log.e("NoticeViewManager", "开始加载广告");
                            Activity activity = LifeCall.getInstance().getTopActivity();

                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                adRefreshTimeDisposable.dispose();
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

    private void loadDatu() {
        Activity activity = LifeCall.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e("NoticeViewManager", "activity 顶部不在了 " + activity);
            return;
        }

        View noticeView = View.inflate(activity, R.layout.notice_datu, null);

        AdLifeFrameView adLifeFrameView = noticeView.findViewById(R.id.noticeAd);
        // Set directly because this view is not driven by setVisibleOnWindow: type 2 picks the
        // normal loader, and lastVisibleState true passes the visibility check in
        // AdLifeFrameView.loadDatu.
        adLifeFrameView.adType = 2;
        adLifeFrameView.setAdPostion("datu-dingbu");
        adLifeFrameView.lastVisibleState = true;
        // Closing the ad slides the banner away.
        adLifeFrameView.setiDatuStateCall(new IDatuStateCall() {
            @Override
            public void onAdShow() {
                Log.e("NoticeViewManager","广告曝光");
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                dismiss();
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Requires the decor view to be a FrameLayout; the banner is added last at full width, so
        // it draws above the window content.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.addView(noticeView, layoutParams);


        noticeView.setBackgroundColor(Color.parseColor("#FF0000"));
        adViewRootWeak = new WeakReference<>(noticeView);


        // The ad request starts only after the banner is attached.
        adLifeFrameView.loadDatu();


        // The tick has already disposed this subscription; disposing it again has no effect.
        adRefreshTimeDisposable.dispose();


        // Starts 200 dp above its resting place, so the slide-in begins out of view.
        noticeView.setTranslationY(-UI.dip2px(height));



        // The slide-in starts 2 s after the banner is attached.
        UI.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showNoticeAnim();
            }
        },2000);

        if (isTest()){
            ImageView mImageView = new ImageView(activity);

            Glide.with(activity).load("https://img0.baidu.com/it/u=2953940086,3621245794&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500")
                    .placeholder(R.drawable.air_tips_detail_dialog).into(mImageView);
            adLifeFrameView.setBackgroundResource(R.color.white);
            adLifeFrameView.addView(mImageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UI.dip2px(height-10)));

            UI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showNoticeAnim();
                }
            },2000);

        }


    }

    /**
     * When the slide-in ends, dismiss is scheduled 5 s later, so the banner stays in place for
     * about that long.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            UI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },5000);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    private void showNoticeAnim() {
        // Returns quietly if the banner has already been garbage collected.
        View view1 = adViewRootWeak.get();
        if (view1 == null) {
            return;
        }
        view1.setAlpha(1f);

        // Moves translationY from -200 dp to 0 over 1500 ms, a single run.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view1, "translationY", -UI.dip2px(height), 0).setDuration(1500);
        animator.setRepeatCount(0);
        animator.setTarget(view1);
        animator.addListener(animatorListener);
        animator.start();
    }


    /**
     * When the slide-out ends, removes the banner from its parent if it still has one, which
     * detaches it from the window.
     */
    public Animator.AnimatorListener animatorListener2 = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (adViewRootWeak != null && adViewRootWeak.get() != null) {
                View view1 = adViewRootWeak.get();
                if (view1 != null) {
                    ViewGroup viewParent = (ViewGroup) view1.getParent();
                    if (viewParent != null) {
                        viewParent.removeView(view1);
                    }
                }

            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 消失
     */
    private void dismiss() {
        // Reverse of showNoticeAnim: translationY goes from 0 to -200 dp over 1500 ms, and
        // animatorListener2 removes the view afterwards.
        View view1 = adViewRootWeak.get();
        if (view1 != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view1, "translationY",  0, -UI.dip2px(height)).setDuration(1500);

            animator.setRepeatCount(0);
            animator.setTarget(view1);

            animator.addListener(animatorListener2);
            animator.start();
        }

    }


    private boolean isTest(){
        return false;
    }


}

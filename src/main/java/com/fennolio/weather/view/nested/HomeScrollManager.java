/*
 * Drives the home screen's title bar from the scroll position of a NestedScrollView. As the
 * content scrolls down, the title background fades from transparent to opaque white, its icons and
 * location text turn from white to black, and the status bar text is switched to match. One
 * process-wide instance holds weak references to the title bar, view pager, view flipper and
 * back-to-weather views, which register() fills, and every static entry point does nothing while
 * isOPEN is false. noticeScroll() feeds scroll events into onScrollChange(), newsShow() flips the
 * header between its two flipper children and locks the pager, and setCityId() loads realtime data
 * on a worker thread and posts the sky icon and temperature back to the UI thread. register() must
 * run before any scroll event arrives, because onScrollChange() reads the title reference that
 * register() sets.
 */
package com.fennolio.weather.view.nested;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;

import com.fennolio.weather.LifeCall;
import com.fennolio.weather.R;
import com.fennolio.weather.bean.QueryBean;
import com.fennolio.weather.bean.Realtime;
import com.fennolio.weather.bean.Result;
import com.fennolio.weather.utils.WeatherSkyUtils;
import com.fennolio.weather.utils.WeatherUtils;
import com.fennolio.weather.view.NoScrollViewPager;
import com.fennolio.weather.view.plugin.PluginImageView;
import com.jy.utils.call.NoDoubleClick;
import com.jy.utils.utils.StatusBars;
import com.jy.utils.utils.UI;

import java.lang.ref.WeakReference;

/**
 * Holds the state for one home screen at a time; a second register() call replaces every stored
 * reference.
 */
public class HomeScrollManager implements NestedScrollView.OnScrollChangeListener {
    /**
     * This is held strongly for the life of the process and used by the static methods. Only the
     * views it points to are held weakly.
     */
    private static final HomeScrollManager INSTANCE = new HomeScrollManager();
    /**
     * Master switch, false by default, so register, scroll, news, city and reset calls are all
     * ignored until something sets it.
     */
    public static boolean isOPEN = false ;

    /**
     * City last passed to setCityId(). A repeated id, null included since TextUtils.equals treats
     * two nulls as equal, skips the reload.
     */
    public static String lastCityId;

    /**
     * Scrolls the page back to the top and puts the given title view back into its transparent,
     * white-icon look.
     */
    public static void clearViewState(View view){
        if(!isOPEN){
            return ;
        }
        if (INSTANCE != null) {
            WeakReference<NestedScrollView> nestedScrollViewWeakReference = INSTANCE.nestedScrollViewWeakReference;
            if (nestedScrollViewWeakReference != null && nestedScrollViewWeakReference.get() != null) {
                NestedScrollView scrollView = nestedScrollViewWeakReference.get();
                // The reference is read again inside the runnable, because the scroll view may be
                // gone by the time the runnable runs.
                UI.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        NestedScrollView current = nestedScrollViewWeakReference.get();
                        if (current != null) {
                            current.scrollTo(0,0);
                        }
                    }
                },800);
            }
        }
        // A missing child view or background throws here and is only logged, so the reset can stop
        // partway through.
        try {
            ImageView iv_add_city = view.findViewById(R.id.iv_add_city);
            ImageView im_share = view.findViewById(R.id.im_share);
            TextView tv_location = view.findViewById(R.id.tv_location);
            tv_location.setTextColor(Color.WHITE);
            ImageView iv_loc = view.findViewById(R.id.iv_loc);
            LinearLayout ll_round = view.findViewById(R.id.ll_round);
            int childCount = ll_round.getChildCount();
            for(int i = 0  ; i < childCount ; i++ ){
                ll_round.getChildAt(i).getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            iv_loc.setColorFilter(Color.WHITE);
            im_share.setColorFilter(Color.WHITE);
            iv_add_city.setColorFilter(Color.WHITE);

            // Alpha 0 makes the white background fully transparent, the same state
            // onScrollChange() sets at or near the top.
            int alpha = 0;
            int red = 255;
            int green = 255;
            int blue = 255;
            view.setBackgroundColor(Color.argb(alpha, red, green, blue));
        } catch (Exception e) {
            Log.wtf("TAGXX",e);
        }

    }
    public  static void newsShow(boolean show) {
        if(!isOPEN){
            return ;
        }
        if (INSTANCE != null) {
            INSTANCE.newsShows(show);
        }
    }

    /**
     * Lets a scroll listener held elsewhere pass its events to the shared instance.
     */
    public static void noticeScroll(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY ) {
        if(!isOPEN){
            return ;
        }
        if (INSTANCE != null) {
            INSTANCE.onScrollChange(scrollView, scrollX,scrollY,oldScrollX,oldScrollY);
        }
    }

    /**
     * Pixel thresholds for the fade. At or below titlHeight the title is transparent, at or above
     * scrollHeight it is opaque, and between the two the alpha ramps.
     */
    public  int titlHeight = UI.dip2px(20);
    public  int scrollHeight = UI.dip2px(400);
    /**
     * Last status bar mode applied. 0 matches neither BLACK nor WHITE, so the first setTextColor()
     * call always applies its mode.
     */
    public  int TYPE = 0;
    public  int BLACK = 1;
    public  int WHITE = 2;
    private WeakReference<View> rv_title;
    private WeakReference<NestedScrollView> nestedScrollViewWeakReference;
    private WeakReference<View> backToWeather ;
    private WeakReference<NoScrollViewPager> noScrollViewPagerWeakReference;
    private WeakReference<ViewFlipper> viewFlipperWeakReference;
    /**
     * Static so that the UI-thread runnable in setCityId() can reach the root view without the
     * instance.
     */
    private static WeakReference<View> rootView;
    public static void register(View view ) {
        if(!isOPEN){
            return ;
        }
        INSTANCE.rv_title = new WeakReference(view.findViewById(R.id.rv_title));
        INSTANCE.backToWeather = new WeakReference(view.findViewById(R.id.backToWeatherLayout));
        INSTANCE.noScrollViewPagerWeakReference = new WeakReference(view.findViewById(R.id.view_pager));
        ViewFlipper  viewFlipper = view.findViewById(R.id.viewFlipper);
        INSTANCE.viewFlipperWeakReference = new WeakReference(viewFlipper);
        rootView = new WeakReference<>(view);
        View  backToWeatherLayout = view.findViewById(R.id.backToWeatherLayout);
        View  backToWeather = backToWeatherLayout.findViewById(R.id.backToWeather);
        // Setting a listener makes the layout clickable, so taps on it are consumed here and do
        // not reach the views beneath.
        backToWeatherLayout.setOnClickListener(new NoDoubleClick() {
            @Override
            public void noDoubleCall(View v) {

            }
        });
        // nestedScrollViewWeakReference is only set once onScrollChange() has seen a deep enough
        // scroll, so before that a tap does nothing.
        backToWeather.setOnClickListener(new NoDoubleClick() {
            @Override
            public void noDoubleCall(View v) {
                if(INSTANCE == null){
                    return ;
                }
                WeakReference<NestedScrollView> nestedScrollViewWeakReference = INSTANCE.nestedScrollViewWeakReference;
                if(nestedScrollViewWeakReference != null && nestedScrollViewWeakReference.get() != null)
                {
                    nestedScrollViewWeakReference.get().smoothScrollTo(0,0);
                }
            }
        });
    }
    /**
     * Only a changed id starts the worker thread; the network or cache lookup stays off the UI
     * thread.
     */
    public static void setCityId(String cityId){
        if(!isOPEN){
            return ;
        }
        boolean flag = TextUtils.equals(lastCityId, cityId);
        if(!flag){
            lastCityId = cityId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    QueryBean bean = WeatherUtils.getQueryBean("now_" + lastCityId);
                    if(bean != null) {
                        Result result = bean.getResult();
                        if (result != null) {
                            WeatherSkyUtils.INSTANCE.filterIcons(lastCityId, result);
                            Realtime realtime = result.getRealtime();
                            if (realtime != null) {
                                // The views are updated only on the UI thread, and only while the
                                // root view is still alive.
                                UI.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String res = realtime.getRes();
                                        if(rootView != null && rootView.get() != null) {
                                            PluginImageView view = rootView.get().findViewById(R.id.skyIconIv);
                                            view.setImageResourceName(res);
                                            TextView  titleTempTV =  rootView.get().findViewById(R.id.titleTempTV);
                                            titleTempTV.setText(realtime.getTemperature());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }).start();
        }
    }

    public HomeScrollManager() {
    }

    /**
     * Calls StatusBars only when the mode actually changes, passing true for BLACK and false for
     * WHITE.
     */
    private void setTextColor(int type) {
        if (type == BLACK) {
            if(TYPE != BLACK){
                // With no top activity, TYPE is left unchanged, so the same change is attempted
                // again on the next scroll event.
                if(LifeCall.getInstance().getTopActivity() != null) {
                    TYPE = BLACK;
                    StatusBars.setStatusBarTextColor(LifeCall.getInstance().getTopActivity(),true);
                }
            }
        } else {
            if (TYPE != WHITE) {
                if(LifeCall.getInstance().getTopActivity() != null) {
                    TYPE = WHITE;
                    StatusBars.setStatusBarTextColor(LifeCall.getInstance().getTopActivity(),false);

                }
            }
        }
    }


    /**
     * When show is true, swaps flipper child 0 for child 1. When show is false, swaps child 1 back
     * to child 0. A call that matches the child already shown does nothing.
     */
    public void newsShows(boolean show) {
        if(!isOPEN){
            return ;
        }
        if (this.viewFlipperWeakReference !=null && this.viewFlipperWeakReference.get() !=null) {
            ViewFlipper viewFlipper = this.viewFlipperWeakReference.get();
            if (show) {
                if(viewFlipper.getDisplayedChild() == 0) {
                    View    backToWeatherLayout = viewFlipper.findViewById(R.id.backToWeatherLayout);
                    // Offsets are in pixels. With the layout measured at 120 px, the incoming
                    // child starts 120 below and slides to 0 while the outgoing one moves to -120,
                    // both over 500 ms.
                    TranslateAnimation  inAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, backToWeatherLayout.getMeasuredHeight(),
                            Animation.ABSOLUTE, 0);
                    inAnimation.setDuration(500);
                    viewFlipper.setInAnimation(inAnimation);
                    TranslateAnimation  outAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -backToWeatherLayout.getMeasuredHeight());
                    outAnimation.setDuration(500);
                    viewFlipper.setOutAnimation(outAnimation);
                    viewFlipper.showNext();
                }
            } else {
                if(viewFlipper.getDisplayedChild() == 1) {
                    View    backToWeatherLayout = viewFlipper.findViewById(R.id.backToWeatherLayout);
                    // Mirror of the show case: the incoming child enters from above and the
                    // outgoing one leaves downward.
                    TranslateAnimation  inAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -backToWeatherLayout.getMeasuredHeight(),
                            Animation.ABSOLUTE, 0);
                    inAnimation.setDuration(500);
                    viewFlipper.setInAnimation(inAnimation);
                    TranslateAnimation  outAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, backToWeatherLayout.getMeasuredHeight());
                    outAnimation.setDuration(500);
                    viewFlipper.setOutAnimation(outAnimation);
                    viewFlipper.showPrevious();
                }
            }
        }else
         if (this.backToWeather != null && this.backToWeather.get() != null) {
            View backToWeather = this.backToWeather.get();
            backToWeather.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // The pager stops swiping between pages while the news header is showing.
        if (this.noScrollViewPagerWeakReference !=null && this.noScrollViewPagerWeakReference.get() !=null) {
            this.noScrollViewPagerWeakReference.get().setScrollble(!show);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The division is done on ints before it becomes a float, so a height of 1000 gives 333.
        float a = (nestedScrollView.getMeasuredHeight() / 3);
        View rv_title_v = rv_title.get();
        if (rv_title_v != null) {
            // Below a third of the view's height the title is over dark content, so the icons stay
            // white; past it, they turn black.
            if (scrollY > a) {
                ImageView iv_add_city = rv_title_v.findViewById(R.id.iv_add_city);
                ImageView im_share = rv_title_v.findViewById(R.id.im_share);
                TextView tv_location = rv_title_v.findViewById(R.id.tv_location);
                LinearLayout ll_round = rv_title_v.findViewById(R.id.ll_round);
                int childCount = ll_round.getChildCount();
                for(int i = 0  ; i < childCount ; i++ ){
                    ll_round.getChildAt(i).getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

                }
                tv_location.setTextColor(Color.BLACK);
                ImageView iv_loc = rv_title_v.findViewById(R.id.iv_loc);
                iv_loc.setColorFilter(Color.BLACK);
                im_share.setColorFilter(Color.BLACK);
                iv_add_city.setColorFilter(Color.BLACK);
            } else {
                ImageView iv_add_city = rv_title_v.findViewById(R.id.iv_add_city);
                ImageView im_share = rv_title_v.findViewById(R.id.im_share);
                TextView tv_location = rv_title_v.findViewById(R.id.tv_location);
                ImageView iv_loc = rv_title_v.findViewById(R.id.iv_loc);
                tv_location.setTextColor(Color.WHITE);
                iv_loc.setColorFilter(Color.WHITE);
                LinearLayout ll_round = rv_title_v.findViewById(R.id.ll_round);
                int childCount = ll_round.getChildCount();
                for(int i = 0  ; i < childCount ; i++ ){
                    ll_round.getChildAt(i).getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

                }
                im_share.setColorFilter(Color.WHITE);
                iv_add_city.setColorFilter(Color.WHITE);
            }
        }

        // Past scrollHeight the title is fully opaque white, and the scroll view is remembered so
        // that the back-to-weather button can scroll it home.
        if (scrollY >= scrollHeight && rv_title.get() != null) {
            setTextColor(BLACK);
            nestedScrollViewWeakReference = new WeakReference<>(nestedScrollView);
            int alpha = 255;
            int red = 255;
            int green = 255;
            int blue = 255;
            rv_title.get().setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
        if (scrollY > titlHeight && scrollY < scrollHeight && rv_title.get() != null) {
            // With titlHeight 20 and scrollHeight 400 (density 1), scrollY 220 gives 200/400 = 0.5
            // and alpha 127. Near 400 the alpha reaches only about 242, and the branch above then
            // sets 255.
            float ll = (scrollY - titlHeight) * 1.0f / (scrollHeight);
            float num = 255 * ll;
            int alpha = (int) num;
            int red = 255;
            int green = 255;
            int blue = 255;
            rv_title.get().setBackgroundColor(Color.argb(alpha, red, green, blue));
            // The text switches to black at alpha 123 and above. With the example numbers, that is
            // once scrollY passes about 211.
            if (num > 122) {
                nestedScrollViewWeakReference = new WeakReference<>(nestedScrollView);
                setTextColor(BLACK);
            } else {
                setTextColor(WHITE);
            }
        } else {
            if (scrollY <= titlHeight && rv_title.get() != null) {
                int alpha = 0;
                int red = 255;
                int green = 255;
                int blue = 255;
                rv_title.get().setBackgroundColor(Color.argb(alpha, red, green, blue));
                setTextColor(WHITE);
            }
        }
    }

}

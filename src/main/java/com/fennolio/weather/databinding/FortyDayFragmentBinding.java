/*
 * Binds the forty_day_fragment layout, rooted at a FrameLayout, to 32 typed child-view fields.
 * These include plain widgets, a RecyclerView, a TableLayout, a LinearLayoutCompat and custom
 * views such as two AdLifeFrameViews, a Forty40DayView, a PageIndicator and a BoundsTextView.
 * inflate builds the view tree and calls bind, which is the only caller of the private
 * constructor. bind looks up every id in declaration order, stops at the first one that is absent
 * and throws a NullPointerException carrying that id's resource name. An instance therefore exists
 * only when all 32 views were found, and it keeps no state beyond these final references.
 */
package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;
import com.fennolio.weather.view.PageIndicator;
import com.fennolio.weather.view.childViewlifeForScrollView.AdLifeFrameView;
import com.fennolio.weather.view.horizonview.Forty40DayView;
import com.jy.common.view.BoundsTextView;

public final class FortyDayFragmentBinding implements ViewBinding {
    @NonNull
     private final FrameLayout rootView;

    @NonNull
    public final AdLifeFrameView adlifeFrameView;

    @NonNull
    public final AdLifeFrameView adlifeFrameView40;

    @NonNull
    public final LinearLayout ddx;

    @NonNull
    public final TextView errTV;

    @NonNull
    public final LinearLayout fortyDayView;

    @NonNull
    public final Forty40DayView fortyView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imgCalLeft;

    @NonNull
    public final ImageView imgCalRight;

    @NonNull
    public final ImageView jinjix;

    @NonNull
    public final LinearLayout leftClick;

    @NonNull
    public final LinearLayout leftback;

    @NonNull
    public final LinearLayoutCompat liveDesc;

    @NonNull
    public final LinearLayout llTemp;

    @NonNull
    public final BoundsTextView rainBtn;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout rightClick;

    @NonNull
    public final TextView rightTV;

    @NonNull
    public final TextView tempTv;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titlex;

    @NonNull
    public final TableLayout tlTime;

    @NonNull
    public final TextView todayDate;

    @NonNull
    public final TextView todayDateYang;

    @NonNull
    public final PageIndicator tvPagerIndicator;

    @NonNull
    public final TextView tvShowDate;

    @NonNull
    public final LinearLayout wannianliClose;

    @NonNull
    public final FrameLayout wannianlilayout;

    @NonNull
    public final TextView weatherText;

    @NonNull
    public final TextView wind;

    @NonNull
    public final ImageView windlevelIcon;

    @NonNull
    public final ImageView xuanx;

    /**
     * Reached only from bind, after every argument has been checked for null. It stores references
     * and does no other work.
     */
    private FortyDayFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull AdLifeFrameView adlifeFrameView, @NonNull AdLifeFrameView adlifeFrameView40,
            @NonNull LinearLayout ddx, @NonNull TextView errTV,
            @NonNull LinearLayout fortyDayView, @NonNull Forty40DayView fortyView,
            @NonNull ImageView imageView, @NonNull ImageView imgCalLeft,
            @NonNull ImageView imgCalRight, @NonNull ImageView jinjix,
            @NonNull LinearLayout leftClick, @NonNull LinearLayout leftback,
            @NonNull LinearLayoutCompat liveDesc, @NonNull LinearLayout llTemp,
            @NonNull BoundsTextView rainBtn, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout rightClick, @NonNull TextView rightTV, @NonNull TextView tempTv,
            @NonNull TextView title, @NonNull TextView titlex, @NonNull TableLayout tlTime,
            @NonNull TextView todayDate, @NonNull TextView todayDateYang,
            @NonNull PageIndicator tvPagerIndicator, @NonNull TextView tvShowDate,
            @NonNull LinearLayout wannianliClose, @NonNull FrameLayout wannianlilayout,
            @NonNull TextView weatherText, @NonNull TextView wind, @NonNull ImageView windlevelIcon,
            @NonNull ImageView xuanx) {
         this.rootView = rootView;
        this.adlifeFrameView = adlifeFrameView;
        this.adlifeFrameView40 = adlifeFrameView40;
        this.ddx = ddx;
        this.errTV = errTV;
        this.fortyDayView = fortyDayView;
        this.fortyView = fortyView;
        this.imageView = imageView;
        this.imgCalLeft = imgCalLeft;
        this.imgCalRight = imgCalRight;
        this.jinjix = jinjix;
        this.leftClick = leftClick;
        this.leftback = leftback;
        this.liveDesc = liveDesc;
        this.llTemp = llTemp;
        this.rainBtn = rainBtn;
        this.recyclerView = recyclerView;
        this.rightClick = rightClick;
        this.rightTV = rightTV;
        this.tempTv = tempTv;
        this.title = title;
        this.titlex = titlex;
        this.tlTime = tlTime;
        this.todayDate = todayDate;
        this.todayDateYang = todayDateYang;
        this.tvPagerIndicator = tvPagerIndicator;
        this.tvShowDate = tvShowDate;
        this.wannianliClose = wannianliClose;
        this.wannianlilayout = wannianlilayout;
        this.weatherText = weatherText;
        this.wind = wind;
        this.windlevelIcon = windlevelIcon;
        this.xuanx = xuanx;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FortyDayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no LayoutParams from its XML layout_ attributes;
        // whatever container later receives it must supply them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FortyDayFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root itself rather than parent, so bind always
        // receives the FrameLayout it expects.
        View root = inflater.inflate(R.layout.forty_day_fragment, parent, false);
        if (attachToParent) {
             // Only when attachToParent is true; parent must then be non-null, or addView throws
             // NullPointerException.
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FortyDayFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block turns every failed lookup into a single jump to the throw below. id is
        // always set before each lookup, so after a break it names the view that was missing.
        missingId: {
            id = R.id.adlifeFrameView;
            // findViewById returns whatever type the assignment asks for. If this id belonged to a
            // view of another class, bind would fail here with ClassCastException rather than the
            // missing-id exception.
            AdLifeFrameView adlifeFrameView = rootView.findViewById(id);
            if (adlifeFrameView == null) {
                break missingId;
            }

            id = R.id.adlifeFrameView40;
            AdLifeFrameView adlifeFrameView40 = rootView.findViewById(id);
            if (adlifeFrameView40 == null) {
                break missingId;
            }

            id = R.id.ddx;
            LinearLayout ddx = rootView.findViewById(id);
            if (ddx == null) {
                break missingId;
            }

            id = R.id.errTV;
            TextView errTV = rootView.findViewById(id);
            if (errTV == null) {
                break missingId;
            }

            id = R.id.fortyDayView;
            LinearLayout fortyDayView = rootView.findViewById(id);
            if (fortyDayView == null) {
                break missingId;
            }

            id = R.id.fortyView;
            Forty40DayView fortyView = rootView.findViewById(id);
            if (fortyView == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.img_cal_left;
            // Ids written with underscores, such as img_cal_left, tl_time, tv_pager_indicator and
            // tv_show_date, map to camelCase fields. Renaming one in the layout breaks its R.id
            // reference here at compile time.
            ImageView imgCalLeft = rootView.findViewById(id);
            if (imgCalLeft == null) {
                break missingId;
            }

            id = R.id.img_cal_right;
            ImageView imgCalRight = rootView.findViewById(id);
            if (imgCalRight == null) {
                break missingId;
            }

            id = R.id.jinjix;
            ImageView jinjix = rootView.findViewById(id);
            if (jinjix == null) {
                break missingId;
            }

            id = R.id.leftClick;
            LinearLayout leftClick = rootView.findViewById(id);
            if (leftClick == null) {
                break missingId;
            }

            id = R.id.leftback;
            LinearLayout leftback = rootView.findViewById(id);
            if (leftback == null) {
                break missingId;
            }

            id = R.id.liveDesc;
            LinearLayoutCompat liveDesc = rootView.findViewById(id);
            if (liveDesc == null) {
                break missingId;
            }

            // llTemp alone resolves through com.zd.hltq.R rather than com.fennolio.weather.R. The id
            // still has to be present inside forty_day_fragment.
            id = com.zd.hltq.R.id.llTemp;
            LinearLayout llTemp = rootView.findViewById(id);
            if (llTemp == null) {
                break missingId;
            }

            id = R.id.rainBtn;
            // BoundsTextView is a custom type, so the view with the rainBtn id must be exactly
            // that class or a subclass of it; a plain TextView would not do.
            BoundsTextView rainBtn = rootView.findViewById(id);
            if (rainBtn == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rightClick;
            LinearLayout rightClick = rootView.findViewById(id);
            if (rightClick == null) {
                break missingId;
            }

            id = R.id.rightTV;
            TextView rightTV = rootView.findViewById(id);
            if (rightTV == null) {
                break missingId;
            }

            id = R.id.tempTv;
            TextView tempTv = rootView.findViewById(id);
            if (tempTv == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.titlex;
            TextView titlex = rootView.findViewById(id);
            if (titlex == null) {
                break missingId;
            }

            // Example: if the layout lacks tl_time, the 21 lookups before it succeed, this one
            // breaks, and the remaining 10 are never tried. The thrown message ends with
            // id/tl_time.
            id = R.id.tl_time;
            TableLayout tlTime = rootView.findViewById(id);
            if (tlTime == null) {
                break missingId;
            }

            id = R.id.todayDate;
            TextView todayDate = rootView.findViewById(id);
            if (todayDate == null) {
                break missingId;
            }

            id = R.id.todayDateYang;
            TextView todayDateYang = rootView.findViewById(id);
            if (todayDateYang == null) {
                break missingId;
            }

            id = R.id.tv_pager_indicator;
            // PageIndicator is a custom view; the same type-match rule as the other custom fields
            // applies here.
            PageIndicator tvPagerIndicator = rootView.findViewById(id);
            if (tvPagerIndicator == null) {
                break missingId;
            }

            id = R.id.tv_show_date;
            TextView tvShowDate = rootView.findViewById(id);
            if (tvShowDate == null) {
                break missingId;
            }

            id = R.id.wannianliClose;
            LinearLayout wannianliClose = rootView.findViewById(id);
            if (wannianliClose == null) {
                break missingId;
            }

            id = R.id.wannianlilayout;
            FrameLayout wannianlilayout = rootView.findViewById(id);
            if (wannianlilayout == null) {
                break missingId;
            }

            id = R.id.weatherText;
            TextView weatherText = rootView.findViewById(id);
            if (weatherText == null) {
                break missingId;
            }

            id = R.id.wind;
            TextView wind = rootView.findViewById(id);
            if (wind == null) {
                break missingId;
            }

            id = R.id.windlevelIcon;
            ImageView windlevelIcon = rootView.findViewById(id);
            if (windlevelIcon == null) {
                break missingId;
            }

            id = R.id.xuanx;
            ImageView xuanx = rootView.findViewById(id);
            if (xuanx == null) {
                break missingId;
            }

            // Ten parameters are plain TextViews, six are ImageViews and seven are LinearLayouts.
            // A reordered argument within one of these groups would still compile but store the
            // wrong view, so the argument order must mirror the parameter list exactly. The cast
            // requires the layout root to be a FrameLayout.
            return new FortyDayFragmentBinding((FrameLayout) rootView, adlifeFrameView,
                    adlifeFrameView40, ddx, errTV, fortyDayView, fortyView, imageView, imgCalLeft,
                    imgCalRight, jinjix, leftClick, leftback, liveDesc, llTemp, rainBtn,
                    recyclerView, rightClick, rightTV, tempTv, title, titlex, tlTime, todayDate,
                    todayDateYang, tvPagerIndicator, tvShowDate, wannianliClose, wannianlilayout,
                    weatherText, wind, windlevelIcon, xuanx);
        }
        // getResourceName turns the failing int id into a readable package:type/name string, so
        // the exception identifies the layout entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

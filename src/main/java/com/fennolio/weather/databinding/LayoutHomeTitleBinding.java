package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.PlayMusicHorizontalScrollView;
import com.fennolio.weather.view.childViewlifeForScrollView.AdLifeFrameView;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_home_title include. It is bound against the include's root inside activity_main,
 * so the root is kept as a plain View.
 */
public final class LayoutHomeTitleBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AdLifeFrameView adFramTop;

    @NonNull
    public final ImageView imShare;

    @NonNull
    public final ImageView ivAddCity;

    @NonNull
    public final ImageView ivLoadStatus;

    @NonNull
    public final ImageView ivLoc;

    @NonNull
    public final LinearLayout llLoadStatus;

    @NonNull
    public final LinearLayout llRound;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final View rvTitle;

    @NonNull
    public final PlayMusicHorizontalScrollView textScrollView;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvLocationHint;

    private LayoutHomeTitleBinding(@NonNull View rootView, @NonNull AdLifeFrameView adFramTop, @NonNull ImageView imShare, @NonNull ImageView ivAddCity, @NonNull ImageView ivLoadStatus, @NonNull ImageView ivLoc, @NonNull LinearLayout llLoadStatus, @NonNull LinearLayout llRound, @NonNull ImageView playIcon, @NonNull View rvTitle, @NonNull PlayMusicHorizontalScrollView textScrollView, @NonNull TextView tvLocation, @NonNull TextView tvLocationHint) {
        this.rootView = rootView;
        this.adFramTop = adFramTop;
        this.imShare = imShare;
        this.ivAddCity = ivAddCity;
        this.ivLoadStatus = ivLoadStatus;
        this.ivLoc = ivLoc;
        this.llLoadStatus = llLoadStatus;
        this.llRound = llRound;
        this.playIcon = playIcon;
        this.rvTitle = rvTitle;
        this.textScrollView = textScrollView;
        this.tvLocation = tvLocation;
        this.tvLocationHint = tvLocationHint;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_home_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ad_fram_top;
            AdLifeFrameView adFramTop = rootView.findViewById(id);
            if (adFramTop == null) {
                break missingId;
            }

            id = R.id.im_share;
            ImageView imShare = rootView.findViewById(id);
            if (imShare == null) {
                break missingId;
            }

            id = R.id.iv_add_city;
            ImageView ivAddCity = rootView.findViewById(id);
            if (ivAddCity == null) {
                break missingId;
            }

            id = R.id.iv_load_status;
            ImageView ivLoadStatus = rootView.findViewById(id);
            if (ivLoadStatus == null) {
                break missingId;
            }

            id = R.id.iv_loc;
            ImageView ivLoc = rootView.findViewById(id);
            if (ivLoc == null) {
                break missingId;
            }

            id = R.id.ll_load_status;
            LinearLayout llLoadStatus = rootView.findViewById(id);
            if (llLoadStatus == null) {
                break missingId;
            }

            id = R.id.ll_round;
            LinearLayout llRound = rootView.findViewById(id);
            if (llRound == null) {
                break missingId;
            }

            id = R.id.play_icon;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.rv_title;
            View rvTitle = rootView.findViewById(id);
            if (rvTitle == null) {
                break missingId;
            }

            id = R.id.text_scroll_view;
            PlayMusicHorizontalScrollView textScrollView = rootView.findViewById(id);
            if (textScrollView == null) {
                break missingId;
            }

            id = R.id.tv_location;
            TextView tvLocation = rootView.findViewById(id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tv_location_hint;
            TextView tvLocationHint = rootView.findViewById(id);
            if (tvLocationHint == null) {
                break missingId;
            }

            return new LayoutHomeTitleBinding(rootView, adFramTop, imShare, ivAddCity, ivLoadStatus, ivLoc, llLoadStatus, llRound, playIcon, rvTitle, textScrollView, tvLocation, tvLocationHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.NoScrollViewPager;

import com.fennolio.weather.R;

/**
 * Holds the views of the activity_main layout, which HomeFragment uses as its page: the city pager, the sky
 * background and effect layers and the title bar include.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView cityTV;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivEffect;

    @NonNull
    public final View rvTitleLayout;

    @NonNull
    public final NoScrollViewPager viewPager;

    private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull TextView cityTV, @NonNull ImageView ivBg, @NonNull ImageView ivEffect, @NonNull View rvTitleLayout, @NonNull NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.cityTV = cityTV;
        this.ivBg = ivBg;
        this.ivEffect = ivEffect;
        this.rvTitleLayout = rvTitleLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cityTV;
            TextView cityTV = rootView.findViewById(id);
            if (cityTV == null) {
                break missingId;
            }

            id = R.id.ivBg;
            ImageView ivBg = rootView.findViewById(id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.ivEffect;
            ImageView ivEffect = rootView.findViewById(id);
            if (ivEffect == null) {
                break missingId;
            }

            id = R.id.rv_title_layout;
            View rvTitleLayout = rootView.findViewById(id);
            if (rvTitleLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            NoScrollViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityMainBinding((FrameLayout) rootView, cityTV, ivBg, ivEffect, rvTitleLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.TempLineView;
import com.fennolio.weather.view.plugin.PluginImageView;

import com.fennolio.weather.R;

/**
 * Holds the views of one item_forecast15 row (Forecast15dAdapter).
 */
public final class ItemForecast15Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hightTemp;

    @NonNull
    public final PluginImageView ivDay;

    @NonNull
    public final PluginImageView ivNight;

    @NonNull
    public final TextView lowTemp;

    @NonNull
    public final TempLineView tempChart;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDayDesc;

    @NonNull
    public final TextView tvNightDesc;

    @NonNull
    public final TextView tvWeek;

    @NonNull
    public final TextView tvWind;

    @NonNull
    public final TextView tvWindScale;

    private ItemForecast15Binding(@NonNull LinearLayout rootView, @NonNull TextView hightTemp, @NonNull PluginImageView ivDay, @NonNull PluginImageView ivNight, @NonNull TextView lowTemp, @NonNull TempLineView tempChart, @NonNull TextView tvDate, @NonNull TextView tvDayDesc, @NonNull TextView tvNightDesc, @NonNull TextView tvWeek, @NonNull TextView tvWind, @NonNull TextView tvWindScale) {
        this.rootView = rootView;
        this.hightTemp = hightTemp;
        this.ivDay = ivDay;
        this.ivNight = ivNight;
        this.lowTemp = lowTemp;
        this.tempChart = tempChart;
        this.tvDate = tvDate;
        this.tvDayDesc = tvDayDesc;
        this.tvNightDesc = tvNightDesc;
        this.tvWeek = tvWeek;
        this.tvWind = tvWind;
        this.tvWindScale = tvWindScale;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemForecast15Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemForecast15Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_forecast15, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemForecast15Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hightTemp;
            TextView hightTemp = rootView.findViewById(id);
            if (hightTemp == null) {
                break missingId;
            }

            id = R.id.ivDay;
            PluginImageView ivDay = rootView.findViewById(id);
            if (ivDay == null) {
                break missingId;
            }

            id = R.id.ivNight;
            PluginImageView ivNight = rootView.findViewById(id);
            if (ivNight == null) {
                break missingId;
            }

            id = R.id.lowTemp;
            TextView lowTemp = rootView.findViewById(id);
            if (lowTemp == null) {
                break missingId;
            }

            id = R.id.tempChart;
            TempLineView tempChart = rootView.findViewById(id);
            if (tempChart == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvDayDesc;
            TextView tvDayDesc = rootView.findViewById(id);
            if (tvDayDesc == null) {
                break missingId;
            }

            id = R.id.tvNightDesc;
            TextView tvNightDesc = rootView.findViewById(id);
            if (tvNightDesc == null) {
                break missingId;
            }

            id = R.id.tvWeek;
            TextView tvWeek = rootView.findViewById(id);
            if (tvWeek == null) {
                break missingId;
            }

            id = R.id.tvWind;
            TextView tvWind = rootView.findViewById(id);
            if (tvWind == null) {
                break missingId;
            }

            id = R.id.tvWindScale;
            TextView tvWindScale = rootView.findViewById(id);
            if (tvWindScale == null) {
                break missingId;
            }

            return new ItemForecast15Binding((LinearLayout) rootView, hightTemp, ivDay, ivNight, lowTemp, tempChart, tvDate, tvDayDesc, tvNightDesc, tvWeek, tvWind, tvWindScale);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

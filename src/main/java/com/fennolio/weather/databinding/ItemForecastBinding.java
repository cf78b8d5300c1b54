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

import com.fennolio.weather.view.plugin.PluginImageView;

import com.fennolio.weather.R;

/**
 * Holds the views of one item_forecast card (Forecast3dAdapter).
 */
public final class ItemForecastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View homeSplitLine;

    @NonNull
    public final PluginImageView iv3fDay;

    @NonNull
    public final View leftLayout;

    @NonNull
    public final ImageView qualityIcon;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTemp;

    @NonNull
    public final TextView tvWeek;

    private ItemForecastBinding(@NonNull LinearLayout rootView, @NonNull View homeSplitLine, @NonNull PluginImageView iv3fDay, @NonNull View leftLayout, @NonNull ImageView qualityIcon, @NonNull TextView tvDesc, @NonNull TextView tvTemp, @NonNull TextView tvWeek) {
        this.rootView = rootView;
        this.homeSplitLine = homeSplitLine;
        this.iv3fDay = iv3fDay;
        this.leftLayout = leftLayout;
        this.qualityIcon = qualityIcon;
        this.tvDesc = tvDesc;
        this.tvTemp = tvTemp;
        this.tvWeek = tvWeek;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemForecastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemForecastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_forecast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemForecastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.homeSplitLine;
            View homeSplitLine = rootView.findViewById(id);
            if (homeSplitLine == null) {
                break missingId;
            }

            id = R.id.iv3fDay;
            PluginImageView iv3fDay = rootView.findViewById(id);
            if (iv3fDay == null) {
                break missingId;
            }

            id = R.id.leftLayout;
            View leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.qualityIcon;
            ImageView qualityIcon = rootView.findViewById(id);
            if (qualityIcon == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvTemp;
            TextView tvTemp = rootView.findViewById(id);
            if (tvTemp == null) {
                break missingId;
            }

            id = R.id.tvWeek;
            TextView tvWeek = rootView.findViewById(id);
            if (tvWeek == null) {
                break missingId;
            }

            return new ItemForecastBinding((LinearLayout) rootView, homeSplitLine, iv3fDay, leftLayout, qualityIcon, tvDesc, tvTemp, tvWeek);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

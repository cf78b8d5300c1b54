package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.SwitchCardView2;
import com.fennolio.weather.view.chart.Hour24TrendView;

/**
 * Bound against the page root that includes this layout, so the root is kept as a plain View and views are found by id.
 */
public final class Layout24HourlyLifeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Hour24TrendView hour24Trend;

    @NonNull
    public final View hour24lifeLayout;

    @NonNull
    public final SwitchCardView2 switchBtn;

    private Layout24HourlyLifeBinding(@NonNull View rootView,
            @NonNull Hour24TrendView hour24Trend,
            @NonNull View hour24lifeLayout,
            @NonNull SwitchCardView2 switchBtn) {
        this.rootView = rootView;
        this.hour24Trend = hour24Trend;
        this.hour24lifeLayout = hour24lifeLayout;
        this.switchBtn = switchBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static Layout24HourlyLifeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Layout24HourlyLifeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_24_hourly_life, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Layout24HourlyLifeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hour24Trend;
            Hour24TrendView hour24Trend = rootView.findViewById(id);
            if (hour24Trend == null) {
                break missingId;
            }

            id = R.id.hour24lifeLayout;
            View hour24lifeLayout = rootView.findViewById(id);
            if (hour24lifeLayout == null) {
                break missingId;
            }

            id = R.id.switchBtn;
            SwitchCardView2 switchBtn = rootView.findViewById(id);
            if (switchBtn == null) {
                break missingId;
            }

            return new Layout24HourlyLifeBinding(rootView, hour24Trend, hour24lifeLayout, switchBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

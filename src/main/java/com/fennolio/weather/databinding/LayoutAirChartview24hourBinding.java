package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.chart.AirChart24View;

/**
 * Bound against the page root that includes this layout, so the root is kept as a plain View and views are found by id.
 */
public final class LayoutAirChartview24hourBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AirChart24View chartAir24;

    private LayoutAirChartview24hourBinding(@NonNull View rootView,
            @NonNull AirChart24View chartAir24) {
        this.rootView = rootView;
        this.chartAir24 = chartAir24;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAirChartview24hourBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAirChartview24hourBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_air_chartview24hour, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAirChartview24hourBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chartAir24;
            AirChart24View chartAir24 = rootView.findViewById(id);
            if (chartAir24 == null) {
                break missingId;
            }

            return new LayoutAirChartview24hourBinding(rootView, chartAir24);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

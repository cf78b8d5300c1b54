package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.chart.AirChart15DayView;

/**
 * Bound against the page root that includes this layout, so the root is kept as a plain View and views are found by id.
 */
public final class LayoutAirChartview15dayBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AirChart15DayView chart15Day;

    private LayoutAirChartview15dayBinding(@NonNull View rootView,
            @NonNull AirChart15DayView chart15Day) {
        this.rootView = rootView;
        this.chart15Day = chart15Day;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAirChartview15dayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAirChartview15dayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_air_chartview15day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAirChartview15dayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chartAir15Day;
            AirChart15DayView chart15Day = rootView.findViewById(id);
            if (chart15Day == null) {
                break missingId;
            }

            return new LayoutAirChartview15dayBinding(rootView, chart15Day);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.chart.HourlyDetailChartView;

/**
 * Bound against the page root that includes this layout, so the root is kept as a plain View and views are found by id.
 */
public final class LayoutForecastHourlyVersionDetail2Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View hour24Layout;

    @NonNull
    public final HourlyDetailChartView hourly;

    private LayoutForecastHourlyVersionDetail2Binding(@NonNull View rootView,
            @NonNull View hour24Layout,
            @NonNull HourlyDetailChartView hourly) {
        this.rootView = rootView;
        this.hour24Layout = hour24Layout;
        this.hourly = hourly;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutForecastHourlyVersionDetail2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutForecastHourlyVersionDetail2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_forecast_hourly_version_detail2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutForecastHourlyVersionDetail2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hour24Layout;
            View hour24Layout = rootView.findViewById(id);
            if (hour24Layout == null) {
                break missingId;
            }

            id = R.id.hourly;
            HourlyDetailChartView hourly = rootView.findViewById(id);
            if (hourly == null) {
                break missingId;
            }

            return new LayoutForecastHourlyVersionDetail2Binding(rootView, hour24Layout, hourly);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

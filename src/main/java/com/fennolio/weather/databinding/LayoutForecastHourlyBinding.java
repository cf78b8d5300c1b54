package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.horizonview.Chart24SimpleView;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_forecast_hourly include, bound against the page root.
 */
public final class LayoutForecastHourlyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Chart24SimpleView hourly;

    @NonNull
    public final TextView tvLineTmpRange;

    private LayoutForecastHourlyBinding(@NonNull View rootView, @NonNull Chart24SimpleView hourly, @NonNull TextView tvLineTmpRange) {
        this.rootView = rootView;
        this.hourly = hourly;
        this.tvLineTmpRange = tvLineTmpRange;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutForecastHourlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutForecastHourlyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_forecast_hourly, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutForecastHourlyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hourly;
            Chart24SimpleView hourly = rootView.findViewById(id);
            if (hourly == null) {
                break missingId;
            }

            id = R.id.tvLineTmpRange;
            TextView tvLineTmpRange = rootView.findViewById(id);
            if (tvLineTmpRange == null) {
                break missingId;
            }

            return new LayoutForecastHourlyBinding(rootView, hourly, tvLineTmpRange);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

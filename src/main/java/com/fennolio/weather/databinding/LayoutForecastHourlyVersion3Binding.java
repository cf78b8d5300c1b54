package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_forecast_hourly_version3 layout (24-hour strip).
 * Bound against the page root (an include inside the page), so the root is not cast and each view is
 * looked up under it by id.
 */
public final class LayoutForecastHourlyVersion3Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView hourly24Rv;

    private LayoutForecastHourlyVersion3Binding(@NonNull View rootView, @NonNull RecyclerView hourly24Rv) {
        this.rootView = rootView;
        this.hourly24Rv = hourly24Rv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutForecastHourlyVersion3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutForecastHourlyVersion3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_forecast_hourly_version3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutForecastHourlyVersion3Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hourly24Rv;
            RecyclerView hourly24Rv = rootView.findViewById(id);
            if (hourly24Rv == null) {
                break missingId;
            }

            return new LayoutForecastHourlyVersion3Binding(rootView, hourly24Rv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_air_quality_new layout (air quality card).
 * Bound against the page root (an include inside the page), so the root is not cast and each view is
 * looked up under it by id.
 */
public final class LayoutAirQualityNewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout airQualiyLayout;

    @NonNull
    public final ImageView airQuirtyIcon;

    @NonNull
    public final TextView airLevel;

    @NonNull
    public final TextView airDesc;

    private LayoutAirQualityNewBinding(@NonNull View rootView, @NonNull LinearLayout airQualiyLayout, @NonNull ImageView airQuirtyIcon, @NonNull TextView airLevel, @NonNull TextView airDesc) {
        this.rootView = rootView;
        this.airQualiyLayout = airQualiyLayout;
        this.airQuirtyIcon = airQuirtyIcon;
        this.airLevel = airLevel;
        this.airDesc = airDesc;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAirQualityNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAirQualityNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_air_quality_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAirQualityNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.airQualiyLayout;
            LinearLayout airQualiyLayout = rootView.findViewById(id);
            if (airQualiyLayout == null) {
                break missingId;
            }

            id = R.id.airQuirtyIcon;
            ImageView airQuirtyIcon = rootView.findViewById(id);
            if (airQuirtyIcon == null) {
                break missingId;
            }

            id = R.id.airLevel;
            TextView airLevel = rootView.findViewById(id);
            if (airLevel == null) {
                break missingId;
            }

            id = R.id.airDesc;
            TextView airDesc = rootView.findViewById(id);
            if (airDesc == null) {
                break missingId;
            }

            return new LayoutAirQualityNewBinding(rootView, airQualiyLayout, airQuirtyIcon, airLevel, airDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

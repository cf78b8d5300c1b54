package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_realtime_weather layout (realtime index cards).
 * Bound against the page root (an include inside the page), so the root is not cast and each view is
 * looked up under it by id.
 */
public final class LayoutRealtimeWeatherBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout realTimeCard;

    @NonNull
    public final RecyclerView realTimeFutureWeatherDesc;

    private LayoutRealtimeWeatherBinding(@NonNull View rootView, @NonNull LinearLayout realTimeCard, @NonNull RecyclerView realTimeFutureWeatherDesc) {
        this.rootView = rootView;
        this.realTimeCard = realTimeCard;
        this.realTimeFutureWeatherDesc = realTimeFutureWeatherDesc;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRealtimeWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRealtimeWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_realtime_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRealtimeWeatherBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.realTimeCard;
            LinearLayout realTimeCard = rootView.findViewById(id);
            if (realTimeCard == null) {
                break missingId;
            }

            id = R.id.realTimeFutureWeatherDesc;
            RecyclerView realTimeFutureWeatherDesc = rootView.findViewById(id);
            if (realTimeFutureWeatherDesc == null) {
                break missingId;
            }

            return new LayoutRealtimeWeatherBinding(rootView, realTimeCard, realTimeFutureWeatherDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

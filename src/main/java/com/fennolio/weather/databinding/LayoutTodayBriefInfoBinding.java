package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_today_brief_info include, bound against the page root.
 */
public final class LayoutTodayBriefInfoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvFeelTemp;

    @NonNull
    public final TextView tvHumidity;

    @NonNull
    public final TextView tvPressure;

    @NonNull
    public final TextView tvWindScale;

    @NonNull
    public final ImageView windCar;

    private LayoutTodayBriefInfoBinding(@NonNull View rootView, @NonNull TextView tvFeelTemp, @NonNull TextView tvHumidity, @NonNull TextView tvPressure, @NonNull TextView tvWindScale, @NonNull ImageView windCar) {
        this.rootView = rootView;
        this.tvFeelTemp = tvFeelTemp;
        this.tvHumidity = tvHumidity;
        this.tvPressure = tvPressure;
        this.tvWindScale = tvWindScale;
        this.windCar = windCar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTodayBriefInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTodayBriefInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_today_brief_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTodayBriefInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvFeelTemp;
            TextView tvFeelTemp = rootView.findViewById(id);
            if (tvFeelTemp == null) {
                break missingId;
            }

            id = R.id.tvHumidity;
            TextView tvHumidity = rootView.findViewById(id);
            if (tvHumidity == null) {
                break missingId;
            }

            id = R.id.tvPressure;
            TextView tvPressure = rootView.findViewById(id);
            if (tvPressure == null) {
                break missingId;
            }

            id = R.id.tvWindScale;
            TextView tvWindScale = rootView.findViewById(id);
            if (tvWindScale == null) {
                break missingId;
            }

            id = R.id.windCar;
            ImageView windCar = rootView.findViewById(id);
            if (windCar == null) {
                break missingId;
            }

            return new LayoutTodayBriefInfoBinding(rootView, tvFeelTemp, tvHumidity, tvPressure, tvWindScale, windCar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

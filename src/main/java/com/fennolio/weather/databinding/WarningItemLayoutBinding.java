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
 * Holds the views of one warning chip (warning_item_layout).
 */
public final class WarningItemLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView airIconx;

    @NonNull
    public final TextView tvAirCondition;

    private WarningItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView airIconx, @NonNull TextView tvAirCondition) {
        this.rootView = rootView;
        this.airIconx = airIconx;
        this.tvAirCondition = tvAirCondition;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WarningItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WarningItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.warning_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WarningItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.airIconx;
            ImageView airIconx = rootView.findViewById(id);
            if (airIconx == null) {
                break missingId;
            }

            id = R.id.tvAirCondition;
            TextView tvAirCondition = rootView.findViewById(id);
            if (tvAirCondition == null) {
                break missingId;
            }

            return new WarningItemLayoutBinding((LinearLayout) rootView, airIconx, tvAirCondition);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

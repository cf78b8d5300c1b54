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
 * Holds the views of one pollutant tile.
 */
public final class ItemAirGridLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View clickView;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView pm25;

    @NonNull
    public final TextView valx;

    private ItemAirGridLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull View clickView,
            @NonNull TextView desc,
            @NonNull ImageView img,
            @NonNull TextView pm25,
            @NonNull TextView valx) {
        this.rootView = rootView;
        this.clickView = clickView;
        this.desc = desc;
        this.img = img;
        this.pm25 = pm25;
        this.valx = valx;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAirGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAirGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_air_grid_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAirGridLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clickView;
            View clickView = rootView.findViewById(id);
            if (clickView == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = rootView.findViewById(id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = R.id.pm25;
            TextView pm25 = rootView.findViewById(id);
            if (pm25 == null) {
                break missingId;
            }

            id = R.id.valx;
            TextView valx = rootView.findViewById(id);
            if (valx == null) {
                break missingId;
            }

            return new ItemAirGridLayoutBinding((LinearLayout) rootView, clickView, desc, img, pm25, valx);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

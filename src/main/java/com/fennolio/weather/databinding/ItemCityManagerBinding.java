package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.fennolio.weather.view.plugin.PluginImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the item_city_manager layout (a row of CityManagerAdapter). The root is kept as a plain View.
 */
public final class ItemCityManagerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvItemCity;

    @NonNull
    public final TextView weatherTv;

    @NonNull
    public final PluginImageView sunIcon;

    @NonNull
    public final ImageView rightx;

    @NonNull
    public final ImageView closeICON;

    @NonNull
    public final ImageView locationICON;

    private ItemCityManagerBinding(@NonNull View rootView, @NonNull TextView tvItemCity, @NonNull TextView weatherTv, @NonNull PluginImageView sunIcon, @NonNull ImageView rightx, @NonNull ImageView closeICON, @NonNull ImageView locationICON) {
        this.rootView = rootView;
        this.tvItemCity = tvItemCity;
        this.weatherTv = weatherTv;
        this.sunIcon = sunIcon;
        this.rightx = rightx;
        this.closeICON = closeICON;
        this.locationICON = locationICON;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCityManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCityManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.fennolio.weather.R.layout.item_city_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCityManagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = com.fennolio.weather.R.id.tvItemCity;
            TextView tvItemCity = rootView.findViewById(id);
            if (tvItemCity == null) {
                break missingId;
            }

            id = com.fennolio.weather.R.id.weatherTv;
            TextView weatherTv = rootView.findViewById(id);
            if (weatherTv == null) {
                break missingId;
            }

            id = com.fennolio.weather.R.id.sunIcon;
            PluginImageView sunIcon = rootView.findViewById(id);
            if (sunIcon == null) {
                break missingId;
            }

            id = com.fennolio.weather.R.id.rightx;
            ImageView rightx = rootView.findViewById(id);
            if (rightx == null) {
                break missingId;
            }

            id = com.fennolio.weather.R.id.closeICON;
            ImageView closeICON = rootView.findViewById(id);
            if (closeICON == null) {
                break missingId;
            }

            id = com.fennolio.weather.R.id.locationICON;
            ImageView locationICON = rootView.findViewById(id);
            if (locationICON == null) {
                break missingId;
            }

            return new ItemCityManagerBinding(rootView, tvItemCity, weatherTv, sunIcon, rightx, closeICON, locationICON);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

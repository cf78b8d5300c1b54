package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.plugin.PluginImageView;

/**
 * Holds the views of one rain or snow day row.
 */
public final class ItemSnowRainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final PluginImageView iconWeather;

    @NonNull
    public final View layout1;

    @NonNull
    public final View layout2;

    @NonNull
    public final TextView temp;

    @NonNull
    public final TextView weatherChange;

    @NonNull
    public final TextView whichDays;

    private ItemSnowRainBinding(@NonNull LinearLayout rootView,
            @NonNull TextView date,
            @NonNull PluginImageView iconWeather,
            @NonNull View layout1,
            @NonNull View layout2,
            @NonNull TextView temp,
            @NonNull TextView weatherChange,
            @NonNull TextView whichDays) {
        this.rootView = rootView;
        this.date = date;
        this.iconWeather = iconWeather;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.temp = temp;
        this.weatherChange = weatherChange;
        this.whichDays = whichDays;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSnowRainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSnowRainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_snow_rain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSnowRainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.iconWeather;
            PluginImageView iconWeather = rootView.findViewById(id);
            if (iconWeather == null) {
                break missingId;
            }

            id = R.id.layout1;
            View layout1 = rootView.findViewById(id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout2;
            View layout2 = rootView.findViewById(id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.temp;
            TextView temp = rootView.findViewById(id);
            if (temp == null) {
                break missingId;
            }

            id = R.id.weatherChange;
            TextView weatherChange = rootView.findViewById(id);
            if (weatherChange == null) {
                break missingId;
            }

            id = R.id.whichDays;
            TextView whichDays = rootView.findViewById(id);
            if (whichDays == null) {
                break missingId;
            }

            return new ItemSnowRainBinding((LinearLayout) rootView, date, iconWeather, layout1, layout2, temp, weatherChange, whichDays);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

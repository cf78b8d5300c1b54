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
 * Holds the views of one day in the date strip.
 */
public final class ItemWeatherTopDateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final View itembg;

    @NonNull
    public final PluginImageView skyIcon;

    @NonNull
    public final TextView whichDay;

    private ItemWeatherTopDateBinding(@NonNull LinearLayout rootView,
            @NonNull TextView date,
            @NonNull View itembg,
            @NonNull PluginImageView skyIcon,
            @NonNull TextView whichDay) {
        this.rootView = rootView;
        this.date = date;
        this.itembg = itembg;
        this.skyIcon = skyIcon;
        this.whichDay = whichDay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWeatherTopDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWeatherTopDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_weather_top_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWeatherTopDateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.itembg;
            View itembg = rootView.findViewById(id);
            if (itembg == null) {
                break missingId;
            }

            id = R.id.skyIcon;
            PluginImageView skyIcon = rootView.findViewById(id);
            if (skyIcon == null) {
                break missingId;
            }

            id = R.id.whichDay;
            TextView whichDay = rootView.findViewById(id);
            if (whichDay == null) {
                break missingId;
            }

            return new ItemWeatherTopDateBinding((LinearLayout) rootView, date, itembg, skyIcon, whichDay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

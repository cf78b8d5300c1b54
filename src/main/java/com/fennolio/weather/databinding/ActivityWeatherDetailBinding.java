package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.WeatherNestedScrollView;

/**
 * Holds the views of activity_weather_detail; its included layouts have their own bindings bound against the root.
 */
public final class ActivityWeatherDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView airQualiy;

    @NonNull
    public final WeatherNestedScrollView mNestedScrollView;

    @NonNull
    public final TextView maxTemp;

    @NonNull
    public final TextView minTemp;

    @NonNull
    public final TextView pha;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView sun;

    @NonNull
    public final ImageView sunIcon;

    @NonNull
    public final View toplayout;

    @NonNull
    public final TextView tvHumidity;

    @NonNull
    public final TextView visibleTV;

    @NonNull
    public final View weatherDetailTopBg;

    @NonNull
    public final TextView weatherTV;

    @NonNull
    public final TextView wind;

    @NonNull
    public final TextView windlevel;

    @NonNull
    public final View xxasd;

    @NonNull
    public final TextView ziwaixian;

    private ActivityWeatherDetailBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView airQualiy,
            @NonNull WeatherNestedScrollView mNestedScrollView,
            @NonNull TextView maxTemp,
            @NonNull TextView minTemp,
            @NonNull TextView pha,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView sun,
            @NonNull ImageView sunIcon,
            @NonNull View toplayout,
            @NonNull TextView tvHumidity,
            @NonNull TextView visibleTV,
            @NonNull View weatherDetailTopBg,
            @NonNull TextView weatherTV,
            @NonNull TextView wind,
            @NonNull TextView windlevel,
            @NonNull View xxasd,
            @NonNull TextView ziwaixian) {
        this.rootView = rootView;
        this.airQualiy = airQualiy;
        this.mNestedScrollView = mNestedScrollView;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.pha = pha;
        this.recyclerView = recyclerView;
        this.sun = sun;
        this.sunIcon = sunIcon;
        this.toplayout = toplayout;
        this.tvHumidity = tvHumidity;
        this.visibleTV = visibleTV;
        this.weatherDetailTopBg = weatherDetailTopBg;
        this.weatherTV = weatherTV;
        this.wind = wind;
        this.windlevel = windlevel;
        this.xxasd = xxasd;
        this.ziwaixian = ziwaixian;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWeatherDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWeatherDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_weather_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWeatherDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.airQualiy;
            ImageView airQualiy = rootView.findViewById(id);
            if (airQualiy == null) {
                break missingId;
            }

            id = R.id.mNestedScrollView;
            WeatherNestedScrollView mNestedScrollView = rootView.findViewById(id);
            if (mNestedScrollView == null) {
                break missingId;
            }

            id = R.id.maxTemp;
            TextView maxTemp = rootView.findViewById(id);
            if (maxTemp == null) {
                break missingId;
            }

            id = R.id.minTemp;
            TextView minTemp = rootView.findViewById(id);
            if (minTemp == null) {
                break missingId;
            }

            id = R.id.pha;
            TextView pha = rootView.findViewById(id);
            if (pha == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.sun;
            TextView sun = rootView.findViewById(id);
            if (sun == null) {
                break missingId;
            }

            id = R.id.sunIcon;
            ImageView sunIcon = rootView.findViewById(id);
            if (sunIcon == null) {
                break missingId;
            }

            id = R.id.toplayout;
            View toplayout = rootView.findViewById(id);
            if (toplayout == null) {
                break missingId;
            }

            id = R.id.tvHumidity;
            TextView tvHumidity = rootView.findViewById(id);
            if (tvHumidity == null) {
                break missingId;
            }

            id = R.id.visibleTV;
            TextView visibleTV = rootView.findViewById(id);
            if (visibleTV == null) {
                break missingId;
            }

            id = R.id.weatherDetailTopBg;
            View weatherDetailTopBg = rootView.findViewById(id);
            if (weatherDetailTopBg == null) {
                break missingId;
            }

            id = R.id.weatherTV;
            TextView weatherTV = rootView.findViewById(id);
            if (weatherTV == null) {
                break missingId;
            }

            id = R.id.wind;
            TextView wind = rootView.findViewById(id);
            if (wind == null) {
                break missingId;
            }

            id = R.id.windlevel;
            TextView windlevel = rootView.findViewById(id);
            if (windlevel == null) {
                break missingId;
            }

            id = R.id.xxasd;
            View xxasd = rootView.findViewById(id);
            if (xxasd == null) {
                break missingId;
            }

            id = R.id.ziwaixian;
            TextView ziwaixian = rootView.findViewById(id);
            if (ziwaixian == null) {
                break missingId;
            }

            return new ActivityWeatherDetailBinding((FrameLayout) rootView, airQualiy, mNestedScrollView, maxTemp, minTemp, pha, recyclerView, sun, sunIcon, toplayout, tvHumidity, visibleTV, weatherDetailTopBg, weatherTV, wind, windlevel, xxasd, ziwaixian);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.FrImageView;
import com.fennolio.weather.view.MarqueeTextView;
import com.fennolio.weather.view.MyNestedScrollView;

import com.fennolio.weather.R;

/**
 * Holds the views of the fragment_weather_version2 layout (the city weather page). The included layouts
 * have their own bindings, bound against this root.
 */
public final class FragmentWeatherVersion2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    @NonNull
    public final MyNestedScrollView myNestedScrollView;

    @NonNull
    public final LinearLayout toplayout;

    @NonNull
    public final TextView lastRefreshTime;

    @NonNull
    public final TextView tvTodayTmp;

    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final TextView tvTodayCond;

    @NonNull
    public final LinearLayout tvAirConditionPar;

    @NonNull
    public final ImageView airIconx;

    @NonNull
    public final TextView tvAirCondition;

    @NonNull
    public final FrImageView playMusic;

    @NonNull
    public final MarqueeTextView todayTempMarquee;

    @NonNull
    public final TextView todayWeather;

    @NonNull
    public final LinearLayout wainingLayout;

    @NonNull
    public final RecyclerView rvForecast3;

    private FragmentWeatherVersion2Binding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeLayout, @NonNull MyNestedScrollView myNestedScrollView, @NonNull LinearLayout toplayout, @NonNull TextView lastRefreshTime, @NonNull TextView tvTodayTmp, @NonNull TextView tvUnit, @NonNull TextView tvTodayCond, @NonNull LinearLayout tvAirConditionPar, @NonNull ImageView airIconx, @NonNull TextView tvAirCondition, @NonNull FrImageView playMusic, @NonNull MarqueeTextView todayTempMarquee, @NonNull TextView todayWeather, @NonNull LinearLayout wainingLayout, @NonNull RecyclerView rvForecast3) {
        this.rootView = rootView;
        this.swipeLayout = swipeLayout;
        this.myNestedScrollView = myNestedScrollView;
        this.toplayout = toplayout;
        this.lastRefreshTime = lastRefreshTime;
        this.tvTodayTmp = tvTodayTmp;
        this.tvUnit = tvUnit;
        this.tvTodayCond = tvTodayCond;
        this.tvAirConditionPar = tvAirConditionPar;
        this.airIconx = airIconx;
        this.tvAirCondition = tvAirCondition;
        this.playMusic = playMusic;
        this.todayTempMarquee = todayTempMarquee;
        this.todayWeather = todayWeather;
        this.wainingLayout = wainingLayout;
        this.rvForecast3 = rvForecast3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWeatherVersion2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWeatherVersion2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_weather_version2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWeatherVersion2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.swipeLayout;
            SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.myNestedScrollView;
            MyNestedScrollView myNestedScrollView = rootView.findViewById(id);
            if (myNestedScrollView == null) {
                break missingId;
            }

            id = R.id.toplayout;
            LinearLayout toplayout = rootView.findViewById(id);
            if (toplayout == null) {
                break missingId;
            }

            id = R.id.lastRefreshTime;
            TextView lastRefreshTime = rootView.findViewById(id);
            if (lastRefreshTime == null) {
                break missingId;
            }

            id = R.id.tvTodayTmp;
            TextView tvTodayTmp = rootView.findViewById(id);
            if (tvTodayTmp == null) {
                break missingId;
            }

            id = R.id.tvUnit;
            TextView tvUnit = rootView.findViewById(id);
            if (tvUnit == null) {
                break missingId;
            }

            id = R.id.tvTodayCond;
            TextView tvTodayCond = rootView.findViewById(id);
            if (tvTodayCond == null) {
                break missingId;
            }

            id = R.id.tvAirConditionPar;
            LinearLayout tvAirConditionPar = rootView.findViewById(id);
            if (tvAirConditionPar == null) {
                break missingId;
            }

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

            id = R.id.playMusic;
            FrImageView playMusic = rootView.findViewById(id);
            if (playMusic == null) {
                break missingId;
            }

            id = R.id.todayTempMarquee;
            MarqueeTextView todayTempMarquee = rootView.findViewById(id);
            if (todayTempMarquee == null) {
                break missingId;
            }

            id = R.id.todayWeather;
            TextView todayWeather = rootView.findViewById(id);
            if (todayWeather == null) {
                break missingId;
            }

            id = R.id.wainingLayout;
            LinearLayout wainingLayout = rootView.findViewById(id);
            if (wainingLayout == null) {
                break missingId;
            }

            id = R.id.rvForecast3;
            RecyclerView rvForecast3 = rootView.findViewById(id);
            if (rvForecast3 == null) {
                break missingId;
            }

            return new FragmentWeatherVersion2Binding((FrameLayout) rootView, swipeLayout, myNestedScrollView, toplayout, lastRefreshTime, tvTodayTmp, tvUnit, tvTodayCond, tvAirConditionPar, airIconx, tvAirCondition, playMusic, todayTempMarquee, todayWeather, wainingLayout, rvForecast3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

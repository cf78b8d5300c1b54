package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

/**
 * Holds the views of the fragment_weather layout (the old city page, WeatherFragment).
 */
public final class FragmentWeatherBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView airIconx;

    @NonNull
    public final ViewFlipper alarmFlipper;

    @NonNull
    public final TextView lastRefreshTime;

    @NonNull
    public final View llYinqingkuaibao;

    @NonNull
    public final RecyclerView rvForecast3;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    @NonNull
    public final TextView tvAirCondition;

    @NonNull
    public final View tvAirConditionPar;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTodayCond;

    @NonNull
    public final TextView tvTodayTmp;

    @NonNull
    public final TextView tvUnit;

    private FragmentWeatherBinding(@NonNull FrameLayout rootView, @NonNull ImageView airIconx, @NonNull ViewFlipper alarmFlipper, @NonNull TextView lastRefreshTime, @NonNull View llYinqingkuaibao, @NonNull RecyclerView rvForecast3, @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView tvAirCondition, @NonNull View tvAirConditionPar, @NonNull TextView tvDate, @NonNull TextView tvTodayCond, @NonNull TextView tvTodayTmp, @NonNull TextView tvUnit) {
        this.rootView = rootView;
        this.airIconx = airIconx;
        this.alarmFlipper = alarmFlipper;
        this.lastRefreshTime = lastRefreshTime;
        this.llYinqingkuaibao = llYinqingkuaibao;
        this.rvForecast3 = rvForecast3;
        this.swipeLayout = swipeLayout;
        this.tvAirCondition = tvAirCondition;
        this.tvAirConditionPar = tvAirConditionPar;
        this.tvDate = tvDate;
        this.tvTodayCond = tvTodayCond;
        this.tvTodayTmp = tvTodayTmp;
        this.tvUnit = tvUnit;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWeatherBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.airIconx;
            ImageView airIconx = rootView.findViewById(id);
            if (airIconx == null) {
                break missingId;
            }

            id = R.id.alarmFlipper;
            ViewFlipper alarmFlipper = rootView.findViewById(id);
            if (alarmFlipper == null) {
                break missingId;
            }

            id = R.id.lastRefreshTime;
            TextView lastRefreshTime = rootView.findViewById(id);
            if (lastRefreshTime == null) {
                break missingId;
            }

            id = R.id.llYinqingkuaibao;
            View llYinqingkuaibao = rootView.findViewById(id);
            if (llYinqingkuaibao == null) {
                break missingId;
            }

            id = R.id.rvForecast3;
            RecyclerView rvForecast3 = rootView.findViewById(id);
            if (rvForecast3 == null) {
                break missingId;
            }

            id = R.id.swipeLayout;
            SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.tvAirCondition;
            TextView tvAirCondition = rootView.findViewById(id);
            if (tvAirCondition == null) {
                break missingId;
            }

            id = R.id.tvAirConditionPar;
            View tvAirConditionPar = rootView.findViewById(id);
            if (tvAirConditionPar == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvTodayCond;
            TextView tvTodayCond = rootView.findViewById(id);
            if (tvTodayCond == null) {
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

            return new FragmentWeatherBinding((FrameLayout) rootView, airIconx, alarmFlipper, lastRefreshTime, llYinqingkuaibao, rvForecast3, swipeLayout, tvAirCondition, tvAirConditionPar, tvDate, tvTodayCond, tvTodayTmp, tvUnit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.AirProgressView;

/**
 * Holds the views of activity_air_detail; its included charts and action bar have their own bindings bound against the root.
 */
public final class ActivityAirDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AirProgressView airProgress;

    @NonNull
    public final View airTips;

    @NonNull
    public final RecyclerView jiankang;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView refreshTime;

    @NonNull
    public final TextView tipsTV;

    @NonNull
    public final View topbg;

    private ActivityAirDetailBinding(@NonNull FrameLayout rootView,
            @NonNull AirProgressView airProgress,
            @NonNull View airTips,
            @NonNull RecyclerView jiankang,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView refreshTime,
            @NonNull TextView tipsTV,
            @NonNull View topbg) {
        this.rootView = rootView;
        this.airProgress = airProgress;
        this.airTips = airTips;
        this.jiankang = jiankang;
        this.recyclerView = recyclerView;
        this.refreshTime = refreshTime;
        this.tipsTV = tipsTV;
        this.topbg = topbg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAirDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAirDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_air_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAirDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.airProgress;
            AirProgressView airProgress = rootView.findViewById(id);
            if (airProgress == null) {
                break missingId;
            }

            id = R.id.airTips;
            View airTips = rootView.findViewById(id);
            if (airTips == null) {
                break missingId;
            }

            id = R.id.jiankang;
            RecyclerView jiankang = rootView.findViewById(id);
            if (jiankang == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshTime;
            TextView refreshTime = rootView.findViewById(id);
            if (refreshTime == null) {
                break missingId;
            }

            id = R.id.tipsTV;
            TextView tipsTV = rootView.findViewById(id);
            if (tipsTV == null) {
                break missingId;
            }

            id = R.id.topbg;
            View topbg = rootView.findViewById(id);
            if (topbg == null) {
                break missingId;
            }

            return new ActivityAirDetailBinding((FrameLayout) rootView, airProgress, airTips, jiankang, recyclerView, refreshTime, tipsTV, topbg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

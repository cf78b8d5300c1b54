package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;

/**
 * Holds the views of activity_snow_rain_detail.
 */
public final class ActivitySnowRainDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View noDataFlag;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout top;

    private ActivitySnowRainDetailBinding(@NonNull LinearLayout rootView,
            @NonNull View noDataFlag,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout top) {
        this.rootView = rootView;
        this.noDataFlag = noDataFlag;
        this.recyclerView = recyclerView;
        this.top = top;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySnowRainDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySnowRainDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_snow_rain_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySnowRainDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.noDataFlag;
            View noDataFlag = rootView.findViewById(id);
            if (noDataFlag == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.top;
            LinearLayout top = rootView.findViewById(id);
            if (top == null) {
                break missingId;
            }

            return new ActivitySnowRainDetailBinding((LinearLayout) rootView, noDataFlag, recyclerView, top);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.skyview.SunSetView;

/**
 * Bound against the page root that includes this layout, so the root is kept as a plain View and views are found by id.
 */
public final class LayoutUltravioletViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView sunRiseTV;

    @NonNull
    public final TextView sunSetTV;

    @NonNull
    public final ImageView sunView;

    @NonNull
    public final TextView sunViewLevelTV;

    @NonNull
    public final SunSetView sunsetView;

    @NonNull
    public final View tipsTV;

    @NonNull
    public final TextView ultravioletDesc;

    @NonNull
    public final View ultravioletRays;

    @NonNull
    public final TextView ultravioletTips;

    private LayoutUltravioletViewBinding(@NonNull View rootView,
            @NonNull TextView sunRiseTV,
            @NonNull TextView sunSetTV,
            @NonNull ImageView sunView,
            @NonNull TextView sunViewLevelTV,
            @NonNull SunSetView sunsetView,
            @NonNull View tipsTV,
            @NonNull TextView ultravioletDesc,
            @NonNull View ultravioletRays,
            @NonNull TextView ultravioletTips) {
        this.rootView = rootView;
        this.sunRiseTV = sunRiseTV;
        this.sunSetTV = sunSetTV;
        this.sunView = sunView;
        this.sunViewLevelTV = sunViewLevelTV;
        this.sunsetView = sunsetView;
        this.tipsTV = tipsTV;
        this.ultravioletDesc = ultravioletDesc;
        this.ultravioletRays = ultravioletRays;
        this.ultravioletTips = ultravioletTips;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutUltravioletViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUltravioletViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_ultraviolet_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutUltravioletViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sunRiseTV;
            TextView sunRiseTV = rootView.findViewById(id);
            if (sunRiseTV == null) {
                break missingId;
            }

            id = R.id.sunSetTV;
            TextView sunSetTV = rootView.findViewById(id);
            if (sunSetTV == null) {
                break missingId;
            }

            id = R.id.sunView;
            ImageView sunView = rootView.findViewById(id);
            if (sunView == null) {
                break missingId;
            }

            id = R.id.sunViewLevelTV;
            TextView sunViewLevelTV = rootView.findViewById(id);
            if (sunViewLevelTV == null) {
                break missingId;
            }

            id = R.id.sunsetView;
            SunSetView sunsetView = rootView.findViewById(id);
            if (sunsetView == null) {
                break missingId;
            }

            id = R.id.tipsTV;
            View tipsTV = rootView.findViewById(id);
            if (tipsTV == null) {
                break missingId;
            }

            id = R.id.ultravioletDesc;
            TextView ultravioletDesc = rootView.findViewById(id);
            if (ultravioletDesc == null) {
                break missingId;
            }

            id = R.id.ultraviolet_rays;
            View ultravioletRays = rootView.findViewById(id);
            if (ultravioletRays == null) {
                break missingId;
            }

            id = R.id.ultravioletTips;
            TextView ultravioletTips = rootView.findViewById(id);
            if (ultravioletTips == null) {
                break missingId;
            }

            return new LayoutUltravioletViewBinding(rootView, sunRiseTV, sunSetTV, sunView, sunViewLevelTV, sunsetView, tipsTV, ultravioletDesc, ultravioletRays, ultravioletTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.SwitchCardView2;
import com.fennolio.weather.view.horizonview.Chart15DaySimpleView;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_chartview15d_version2 layout (15-day chart and list).
 * Bound against the page root (an include inside the page), so the root is not cast and each view is
 * looked up under it by id.
 */
public final class LayoutChartview15dVersion2Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout llSwitch;

    @NonNull
    public final TextView imageQuxian;

    @NonNull
    public final TextView liebiao;

    @NonNull
    public final ImageView switchBtn;

    @NonNull
    public final SwitchCardView2 switchBtn2;

    @NonNull
    public final HorizontalScrollView horizontalScrollView2;

    @NonNull
    public final Chart15DaySimpleView chart15Day;

    @NonNull
    public final FrameLayout stub;

    private LayoutChartview15dVersion2Binding(@NonNull View rootView, @NonNull LinearLayout llSwitch, @NonNull TextView imageQuxian, @NonNull TextView liebiao, @NonNull ImageView switchBtn, @NonNull SwitchCardView2 switchBtn2, @NonNull HorizontalScrollView horizontalScrollView2, @NonNull Chart15DaySimpleView chart15Day, @NonNull FrameLayout stub) {
        this.rootView = rootView;
        this.llSwitch = llSwitch;
        this.imageQuxian = imageQuxian;
        this.liebiao = liebiao;
        this.switchBtn = switchBtn;
        this.switchBtn2 = switchBtn2;
        this.horizontalScrollView2 = horizontalScrollView2;
        this.chart15Day = chart15Day;
        this.stub = stub;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChartview15dVersion2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChartview15dVersion2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_chartview15d_version2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChartview15dVersion2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.llSwitch;
            LinearLayout llSwitch = rootView.findViewById(id);
            if (llSwitch == null) {
                break missingId;
            }

            id = R.id.imageQuxian;
            TextView imageQuxian = rootView.findViewById(id);
            if (imageQuxian == null) {
                break missingId;
            }

            id = R.id.liebiao;
            TextView liebiao = rootView.findViewById(id);
            if (liebiao == null) {
                break missingId;
            }

            id = R.id.switchBtn;
            ImageView switchBtn = rootView.findViewById(id);
            if (switchBtn == null) {
                break missingId;
            }

            id = R.id.switchBtn2;
            SwitchCardView2 switchBtn2 = rootView.findViewById(id);
            if (switchBtn2 == null) {
                break missingId;
            }

            id = R.id.horizontalScrollView2;
            HorizontalScrollView horizontalScrollView2 = rootView.findViewById(id);
            if (horizontalScrollView2 == null) {
                break missingId;
            }

            id = R.id.chart15Day;
            Chart15DaySimpleView chart15Day = rootView.findViewById(id);
            if (chart15Day == null) {
                break missingId;
            }

            id = R.id.stub;
            FrameLayout stub = rootView.findViewById(id);
            if (stub == null) {
                break missingId;
            }

            return new LayoutChartview15dVersion2Binding(rootView, llSwitch, imageQuxian, liebiao, switchBtn, switchBtn2, horizontalScrollView2, chart15Day, stub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.horizonview.Chart15DaySimpleView;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_chartview15d include. It is bound against the page root, so the root is kept as a
 * plain View. stub is a real ViewStub; once inflated it leaves the hierarchy and bind() no longer finds it.
 */
public final class LayoutChartview15dBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Chart15DaySimpleView chart15Day;

    @NonNull
    public final View horizontalScrollView2;

    @NonNull
    public final View imageQuxian;

    @NonNull
    public final View liebiao;

    @NonNull
    public final ViewStub stub;

    private LayoutChartview15dBinding(@NonNull View rootView, @NonNull Chart15DaySimpleView chart15Day, @NonNull View horizontalScrollView2, @NonNull View imageQuxian, @NonNull View liebiao, @NonNull ViewStub stub) {
        this.rootView = rootView;
        this.chart15Day = chart15Day;
        this.horizontalScrollView2 = horizontalScrollView2;
        this.imageQuxian = imageQuxian;
        this.liebiao = liebiao;
        this.stub = stub;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChartview15dBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChartview15dBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_chartview15d, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChartview15dBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chart15Day;
            Chart15DaySimpleView chart15Day = rootView.findViewById(id);
            if (chart15Day == null) {
                break missingId;
            }

            id = R.id.horizontalScrollView2;
            View horizontalScrollView2 = rootView.findViewById(id);
            if (horizontalScrollView2 == null) {
                break missingId;
            }

            id = R.id.imageQuxian;
            View imageQuxian = rootView.findViewById(id);
            if (imageQuxian == null) {
                break missingId;
            }

            id = R.id.liebiao;
            View liebiao = rootView.findViewById(id);
            if (liebiao == null) {
                break missingId;
            }

            id = R.id.stub;
            ViewStub stub = rootView.findViewById(id);
            if (stub == null) {
                break missingId;
            }

            return new LayoutChartview15dBinding(rootView, chart15Day, horizontalScrollView2, imageQuxian, liebiao, stub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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

/**
 * Holds the views of the layout_forty layout (40-day card).
 * Bound against the page root (an include inside the page), so the root is not cast and each view is
 * looked up under it by id.
 */
public final class LayoutFortyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout fortyCardView;

    @NonNull
    public final LinearLayout fortyLayout;

    @NonNull
    public final LinearLayout temLayout;

    @NonNull
    public final TextView weatherChangexx;

    @NonNull
    public final LinearLayout rainLayout;

    @NonNull
    public final TextView jiangshuiqushi;

    private LayoutFortyBinding(@NonNull View rootView, @NonNull LinearLayout fortyCardView, @NonNull LinearLayout fortyLayout, @NonNull LinearLayout temLayout, @NonNull TextView weatherChangexx, @NonNull LinearLayout rainLayout, @NonNull TextView jiangshuiqushi) {
        this.rootView = rootView;
        this.fortyCardView = fortyCardView;
        this.fortyLayout = fortyLayout;
        this.temLayout = temLayout;
        this.weatherChangexx = weatherChangexx;
        this.rainLayout = rainLayout;
        this.jiangshuiqushi = jiangshuiqushi;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFortyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFortyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_forty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFortyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fortyCardView;
            LinearLayout fortyCardView = rootView.findViewById(id);
            if (fortyCardView == null) {
                break missingId;
            }

            id = R.id.fortyLayout;
            LinearLayout fortyLayout = rootView.findViewById(id);
            if (fortyLayout == null) {
                break missingId;
            }

            id = R.id.temLayout;
            LinearLayout temLayout = rootView.findViewById(id);
            if (temLayout == null) {
                break missingId;
            }

            id = R.id.weatherChangexx;
            TextView weatherChangexx = rootView.findViewById(id);
            if (weatherChangexx == null) {
                break missingId;
            }

            id = R.id.rainLayout;
            LinearLayout rainLayout = rootView.findViewById(id);
            if (rainLayout == null) {
                break missingId;
            }

            id = R.id.jiangshuiqushi;
            TextView jiangshuiqushi = rootView.findViewById(id);
            if (jiangshuiqushi == null) {
                break missingId;
            }

            return new LayoutFortyBinding(rootView, fortyCardView, fortyLayout, temLayout, weatherChangexx, rainLayout, jiangshuiqushi);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

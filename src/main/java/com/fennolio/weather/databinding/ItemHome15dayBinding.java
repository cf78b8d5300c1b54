package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

/**
 * Holds the views of one row of the 15-day list (item_home_15day).
 */
public final class ItemHome15dayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View topline;

    @NonNull
    public final TextView whichday;

    @NonNull
    public final TextView date;

    @NonNull
    public final ImageView todayImageView;

    @NonNull
    public final ImageView weatherIcon;

    @NonNull
    public final TextView weatherTv;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView temp;

    @NonNull
    public final View mengceng;

    private ItemHome15dayBinding(@NonNull RelativeLayout rootView, @NonNull View topline, @NonNull TextView whichday, @NonNull TextView date, @NonNull ImageView todayImageView, @NonNull ImageView weatherIcon, @NonNull TextView weatherTv, @NonNull ImageView img, @NonNull TextView temp, @NonNull View mengceng) {
        this.rootView = rootView;
        this.topline = topline;
        this.whichday = whichday;
        this.date = date;
        this.todayImageView = todayImageView;
        this.weatherIcon = weatherIcon;
        this.weatherTv = weatherTv;
        this.img = img;
        this.temp = temp;
        this.mengceng = mengceng;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHome15dayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHome15dayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_15day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHome15dayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.topline;
            View topline = rootView.findViewById(id);
            if (topline == null) {
                break missingId;
            }

            id = R.id.whichday;
            TextView whichday = rootView.findViewById(id);
            if (whichday == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.todayImageView;
            ImageView todayImageView = rootView.findViewById(id);
            if (todayImageView == null) {
                break missingId;
            }

            id = R.id.weatherIcon;
            ImageView weatherIcon = rootView.findViewById(id);
            if (weatherIcon == null) {
                break missingId;
            }

            id = R.id.weatherTv;
            TextView weatherTv = rootView.findViewById(id);
            if (weatherTv == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = R.id.temp;
            TextView temp = rootView.findViewById(id);
            if (temp == null) {
                break missingId;
            }

            id = R.id.mengceng;
            View mengceng = rootView.findViewById(id);
            if (mengceng == null) {
                break missingId;
            }

            return new ItemHome15dayBinding((RelativeLayout) rootView, topline, whichday, date, todayImageView, weatherIcon, weatherTv, img, temp, mengceng);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

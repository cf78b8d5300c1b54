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
 * Holds the views of the fishing sub-view (bound on the view its stub inflated).
 */
public final class LayoutLiveDetailFishingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView pha;

    @NonNull
    public final TextView tempTv;

    @NonNull
    public final TextView weatherTv;

    @NonNull
    public final TextView windlevel;

    @NonNull
    public final TextView windtv;

    @NonNull
    public final TextView zhouyewencha;

    private LayoutLiveDetailFishingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView pha,
            @NonNull TextView tempTv,
            @NonNull TextView weatherTv,
            @NonNull TextView windlevel,
            @NonNull TextView windtv,
            @NonNull TextView zhouyewencha) {
        this.rootView = rootView;
        this.pha = pha;
        this.tempTv = tempTv;
        this.weatherTv = weatherTv;
        this.windlevel = windlevel;
        this.windtv = windtv;
        this.zhouyewencha = zhouyewencha;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveDetailFishingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveDetailFishingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_live_detail_fishing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveDetailFishingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.pha;
            TextView pha = rootView.findViewById(id);
            if (pha == null) {
                break missingId;
            }

            id = R.id.tempTv;
            TextView tempTv = rootView.findViewById(id);
            if (tempTv == null) {
                break missingId;
            }

            id = R.id.weatherTv;
            TextView weatherTv = rootView.findViewById(id);
            if (weatherTv == null) {
                break missingId;
            }

            id = R.id.windlevel;
            TextView windlevel = rootView.findViewById(id);
            if (windlevel == null) {
                break missingId;
            }

            id = R.id.windtv;
            TextView windtv = rootView.findViewById(id);
            if (windtv == null) {
                break missingId;
            }

            id = R.id.zhouyewencha;
            TextView zhouyewencha = rootView.findViewById(id);
            if (zhouyewencha == null) {
                break missingId;
            }

            return new LayoutLiveDetailFishingBinding((LinearLayout) rootView, pha, tempTv, weatherTv, windlevel, windtv, zhouyewencha);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

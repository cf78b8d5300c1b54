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
import com.fennolio.weather.view.plugin.PluginImageView;

/**
 * Holds the views of the clothing sub-view (bound on the view its stub inflated).
 */
public final class LayoutLiveDetailClotherBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView detail;

    @NonNull
    public final PluginImageView iv3fDay;

    @NonNull
    public final PluginImageView iv3fDayYesterDay;

    @NonNull
    public final TextView temp;

    @NonNull
    public final TextView today;

    @NonNull
    public final TextView tvHumidity;

    @NonNull
    public final TextView tvTemp;

    @NonNull
    public final TextView tvTempYesterDay;

    @NonNull
    public final TextView tvWeekYesterday;

    @NonNull
    public final TextView weatherToday;

    @NonNull
    public final TextView weatherYesterday;

    @NonNull
    public final TextView windlevel;

    @NonNull
    public final TextView windtv;

    private LayoutLiveDetailClotherBinding(@NonNull LinearLayout rootView,
            @NonNull TextView detail,
            @NonNull PluginImageView iv3fDay,
            @NonNull PluginImageView iv3fDayYesterDay,
            @NonNull TextView temp,
            @NonNull TextView today,
            @NonNull TextView tvHumidity,
            @NonNull TextView tvTemp,
            @NonNull TextView tvTempYesterDay,
            @NonNull TextView tvWeekYesterday,
            @NonNull TextView weatherToday,
            @NonNull TextView weatherYesterday,
            @NonNull TextView windlevel,
            @NonNull TextView windtv) {
        this.rootView = rootView;
        this.detail = detail;
        this.iv3fDay = iv3fDay;
        this.iv3fDayYesterDay = iv3fDayYesterDay;
        this.temp = temp;
        this.today = today;
        this.tvHumidity = tvHumidity;
        this.tvTemp = tvTemp;
        this.tvTempYesterDay = tvTempYesterDay;
        this.tvWeekYesterday = tvWeekYesterday;
        this.weatherToday = weatherToday;
        this.weatherYesterday = weatherYesterday;
        this.windlevel = windlevel;
        this.windtv = windtv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveDetailClotherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveDetailClotherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_live_detail_clother, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveDetailClotherBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.detail;
            TextView detail = rootView.findViewById(id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.iv3fDay;
            PluginImageView iv3fDay = rootView.findViewById(id);
            if (iv3fDay == null) {
                break missingId;
            }

            id = R.id.iv3fDayYesterDay;
            PluginImageView iv3fDayYesterDay = rootView.findViewById(id);
            if (iv3fDayYesterDay == null) {
                break missingId;
            }

            id = R.id.temp;
            TextView temp = rootView.findViewById(id);
            if (temp == null) {
                break missingId;
            }

            id = R.id.today;
            TextView today = rootView.findViewById(id);
            if (today == null) {
                break missingId;
            }

            id = R.id.tvHumidity;
            TextView tvHumidity = rootView.findViewById(id);
            if (tvHumidity == null) {
                break missingId;
            }

            id = R.id.tvTemp;
            TextView tvTemp = rootView.findViewById(id);
            if (tvTemp == null) {
                break missingId;
            }

            id = R.id.tvTempYesterDay;
            TextView tvTempYesterDay = rootView.findViewById(id);
            if (tvTempYesterDay == null) {
                break missingId;
            }

            id = R.id.tvWeekYesterday;
            TextView tvWeekYesterday = rootView.findViewById(id);
            if (tvWeekYesterday == null) {
                break missingId;
            }

            id = R.id.weatherToday;
            TextView weatherToday = rootView.findViewById(id);
            if (weatherToday == null) {
                break missingId;
            }

            id = R.id.weatherYesterday;
            TextView weatherYesterday = rootView.findViewById(id);
            if (weatherYesterday == null) {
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

            return new LayoutLiveDetailClotherBinding((LinearLayout) rootView, detail, iv3fDay, iv3fDayYesterDay, temp, today, tvHumidity, tvTemp, tvTempYesterDay, tvWeekYesterday, weatherToday, weatherYesterday, windlevel, windtv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_living_index_new_version3 layout (life indices and almanac).
 * Bound against the page root (an include inside the page), so the root is not cast and each view is
 * looked up under it by id.
 */
public final class LayoutLivingIndexNewVersion3Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout liveDesc;

    @NonNull
    public final TextView living;

    @NonNull
    public final TextView livingDesc;

    @NonNull
    public final LinearLayout clotherLayout;

    @NonNull
    public final ImageView closhImage;

    @NonNull
    public final TextView closthTitle;

    @NonNull
    public final TextView closthDesc;

    @NonNull
    public final TextView daishanTV;

    @NonNull
    public final TextView ziwaixianTV;

    @NonNull
    public final TextView chenlianTV;

    @NonNull
    public final TextView lvxingTV;

    @NonNull
    public final TextView liangshai;

    @NonNull
    public final TextView diaoyuTV;

    @NonNull
    public final TextView todayDate;

    @NonNull
    public final TextView todayDateYang;

    @NonNull
    public final TextView rightTV;

    @NonNull
    public final TextView errTV;

    private LayoutLivingIndexNewVersion3Binding(@NonNull View rootView, @NonNull LinearLayout liveDesc, @NonNull TextView living, @NonNull TextView livingDesc, @NonNull LinearLayout clotherLayout, @NonNull ImageView closhImage, @NonNull TextView closthTitle, @NonNull TextView closthDesc, @NonNull TextView daishanTV, @NonNull TextView ziwaixianTV, @NonNull TextView chenlianTV, @NonNull TextView lvxingTV, @NonNull TextView liangshai, @NonNull TextView diaoyuTV, @NonNull TextView todayDate, @NonNull TextView todayDateYang, @NonNull TextView rightTV, @NonNull TextView errTV) {
        this.rootView = rootView;
        this.liveDesc = liveDesc;
        this.living = living;
        this.livingDesc = livingDesc;
        this.clotherLayout = clotherLayout;
        this.closhImage = closhImage;
        this.closthTitle = closthTitle;
        this.closthDesc = closthDesc;
        this.daishanTV = daishanTV;
        this.ziwaixianTV = ziwaixianTV;
        this.chenlianTV = chenlianTV;
        this.lvxingTV = lvxingTV;
        this.liangshai = liangshai;
        this.diaoyuTV = diaoyuTV;
        this.todayDate = todayDate;
        this.todayDateYang = todayDateYang;
        this.rightTV = rightTV;
        this.errTV = errTV;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLivingIndexNewVersion3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLivingIndexNewVersion3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_living_index_new_version3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLivingIndexNewVersion3Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.liveDesc;
            LinearLayout liveDesc = rootView.findViewById(id);
            if (liveDesc == null) {
                break missingId;
            }

            id = R.id.living;
            TextView living = rootView.findViewById(id);
            if (living == null) {
                break missingId;
            }

            id = R.id.livingDesc;
            TextView livingDesc = rootView.findViewById(id);
            if (livingDesc == null) {
                break missingId;
            }

            id = R.id.clotherLayout;
            LinearLayout clotherLayout = rootView.findViewById(id);
            if (clotherLayout == null) {
                break missingId;
            }

            id = R.id.closhImage;
            ImageView closhImage = rootView.findViewById(id);
            if (closhImage == null) {
                break missingId;
            }

            id = R.id.closthTitle;
            TextView closthTitle = rootView.findViewById(id);
            if (closthTitle == null) {
                break missingId;
            }

            id = R.id.closthDesc;
            TextView closthDesc = rootView.findViewById(id);
            if (closthDesc == null) {
                break missingId;
            }

            id = R.id.daishanTV;
            TextView daishanTV = rootView.findViewById(id);
            if (daishanTV == null) {
                break missingId;
            }

            id = R.id.ziwaixianTV;
            TextView ziwaixianTV = rootView.findViewById(id);
            if (ziwaixianTV == null) {
                break missingId;
            }

            id = R.id.chenlianTV;
            TextView chenlianTV = rootView.findViewById(id);
            if (chenlianTV == null) {
                break missingId;
            }

            id = R.id.lvxingTV;
            TextView lvxingTV = rootView.findViewById(id);
            if (lvxingTV == null) {
                break missingId;
            }

            id = R.id.liangshai;
            TextView liangshai = rootView.findViewById(id);
            if (liangshai == null) {
                break missingId;
            }

            id = R.id.diaoyuTV;
            TextView diaoyuTV = rootView.findViewById(id);
            if (diaoyuTV == null) {
                break missingId;
            }

            id = R.id.todayDate;
            TextView todayDate = rootView.findViewById(id);
            if (todayDate == null) {
                break missingId;
            }

            id = R.id.todayDateYang;
            TextView todayDateYang = rootView.findViewById(id);
            if (todayDateYang == null) {
                break missingId;
            }

            id = R.id.rightTV;
            TextView rightTV = rootView.findViewById(id);
            if (rightTV == null) {
                break missingId;
            }

            id = R.id.errTV;
            TextView errTV = rootView.findViewById(id);
            if (errTV == null) {
                break missingId;
            }

            return new LayoutLivingIndexNewVersion3Binding(rootView, liveDesc, living, livingDesc, clotherLayout, closhImage, closthTitle, closthDesc, daishanTV, ziwaixianTV, chenlianTV, lvxingTV, liangshai, diaoyuTV, todayDate, todayDateYang, rightTV, errTV);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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

/**
 * Bound against the page root that includes this layout, so the root is kept as a plain View and views are found by id.
 */
public final class LayoutLivingIndexNew2Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView chenlianTV;

    @NonNull
    public final ImageView closhImage;

    @NonNull
    public final TextView closthDesc;

    @NonNull
    public final TextView closthTitle;

    @NonNull
    public final View clotherLayout;

    @NonNull
    public final TextView daishanTV;

    @NonNull
    public final TextView diaoyuTV;

    @NonNull
    public final TextView errTV;

    @NonNull
    public final TextView liangshai;

    @NonNull
    public final TextView lvxingTV;

    @NonNull
    public final TextView rightTV;

    @NonNull
    public final TextView todayDate;

    @NonNull
    public final TextView todayDateYang;

    @NonNull
    public final TextView ziwaixianTV;

    private LayoutLivingIndexNew2Binding(@NonNull View rootView,
            @NonNull TextView chenlianTV,
            @NonNull ImageView closhImage,
            @NonNull TextView closthDesc,
            @NonNull TextView closthTitle,
            @NonNull View clotherLayout,
            @NonNull TextView daishanTV,
            @NonNull TextView diaoyuTV,
            @NonNull TextView errTV,
            @NonNull TextView liangshai,
            @NonNull TextView lvxingTV,
            @NonNull TextView rightTV,
            @NonNull TextView todayDate,
            @NonNull TextView todayDateYang,
            @NonNull TextView ziwaixianTV) {
        this.rootView = rootView;
        this.chenlianTV = chenlianTV;
        this.closhImage = closhImage;
        this.closthDesc = closthDesc;
        this.closthTitle = closthTitle;
        this.clotherLayout = clotherLayout;
        this.daishanTV = daishanTV;
        this.diaoyuTV = diaoyuTV;
        this.errTV = errTV;
        this.liangshai = liangshai;
        this.lvxingTV = lvxingTV;
        this.rightTV = rightTV;
        this.todayDate = todayDate;
        this.todayDateYang = todayDateYang;
        this.ziwaixianTV = ziwaixianTV;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLivingIndexNew2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLivingIndexNew2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_living_index_new2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLivingIndexNew2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chenlianTV;
            TextView chenlianTV = rootView.findViewById(id);
            if (chenlianTV == null) {
                break missingId;
            }

            id = R.id.closhImage;
            ImageView closhImage = rootView.findViewById(id);
            if (closhImage == null) {
                break missingId;
            }

            id = R.id.closthDesc;
            TextView closthDesc = rootView.findViewById(id);
            if (closthDesc == null) {
                break missingId;
            }

            id = R.id.closthTitle;
            TextView closthTitle = rootView.findViewById(id);
            if (closthTitle == null) {
                break missingId;
            }

            id = R.id.clotherLayout;
            View clotherLayout = rootView.findViewById(id);
            if (clotherLayout == null) {
                break missingId;
            }

            id = R.id.daishanTV;
            TextView daishanTV = rootView.findViewById(id);
            if (daishanTV == null) {
                break missingId;
            }

            id = R.id.diaoyuTV;
            TextView diaoyuTV = rootView.findViewById(id);
            if (diaoyuTV == null) {
                break missingId;
            }

            id = R.id.errTV;
            TextView errTV = rootView.findViewById(id);
            if (errTV == null) {
                break missingId;
            }

            id = R.id.liangshai;
            TextView liangshai = rootView.findViewById(id);
            if (liangshai == null) {
                break missingId;
            }

            id = R.id.lvxingTV;
            TextView lvxingTV = rootView.findViewById(id);
            if (lvxingTV == null) {
                break missingId;
            }

            id = R.id.rightTV;
            TextView rightTV = rootView.findViewById(id);
            if (rightTV == null) {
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

            id = R.id.ziwaixianTV;
            TextView ziwaixianTV = rootView.findViewById(id);
            if (ziwaixianTV == null) {
                break missingId;
            }

            return new LayoutLivingIndexNew2Binding(rootView, chenlianTV, closhImage, closthDesc, closthTitle, clotherLayout, daishanTV, diaoyuTV, errTV, liangshai, lvxingTV, rightTV, todayDate, todayDateYang, ziwaixianTV);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;

/**
 * Bound against the page root that includes this layout, so the root is kept as a plain View and views are found by id.
 */
public final class LayoutActionbarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayoutCompat rightlayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleback;

    @NonNull
    public final View titlelayoutback;

    private LayoutActionbarBinding(@NonNull View rootView,
            @NonNull LinearLayoutCompat rightlayout,
            @NonNull TextView title,
            @NonNull ImageView titleback,
            @NonNull View titlelayoutback) {
        this.rootView = rootView;
        this.rightlayout = rightlayout;
        this.title = title;
        this.titleback = titleback;
        this.titlelayoutback = titlelayoutback;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActionbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_actionbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActionbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rightlayout;
            LinearLayoutCompat rightlayout = rootView.findViewById(id);
            if (rightlayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.titleback;
            ImageView titleback = rootView.findViewById(id);
            if (titleback == null) {
                break missingId;
            }

            id = R.id.titlelayoutback;
            View titlelayoutback = rootView.findViewById(id);
            if (titlelayoutback == null) {
                break missingId;
            }

            return new LayoutActionbarBinding(rootView, rightlayout, title, titleback, titlelayoutback);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

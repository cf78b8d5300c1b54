package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;

/**
 * Holds the views of one key/value cell of a life index.
 */
public final class LayoutLiveDetailItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView itemlive;

    private LayoutLiveDetailItemBinding(@NonNull FrameLayout rootView,
            @NonNull TextView itemlive) {
        this.rootView = rootView;
        this.itemlive = itemlive;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_live_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveDetailItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.itemlive;
            TextView itemlive = rootView.findViewById(id);
            if (itemlive == null) {
                break missingId;
            }

            return new LayoutLiveDetailItemBinding((FrameLayout) rootView, itemlive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

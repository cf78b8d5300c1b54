package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;
import com.fennolio.weather.view.PmProgressView;

/**
 * Holds the views of activity_pm_details.
 */
public final class ActivityPmDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView healtyTv;

    @NonNull
    public final PmProgressView progress;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView sourceTv;

    private ActivityPmDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView healtyTv,
            @NonNull PmProgressView progress,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView sourceTv) {
        this.rootView = rootView;
        this.healtyTv = healtyTv;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.sourceTv = sourceTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPmDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pm_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPmDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.healtyTv;
            TextView healtyTv = rootView.findViewById(id);
            if (healtyTv == null) {
                break missingId;
            }

            id = R.id.progress;
            PmProgressView progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.sourceTv;
            TextView sourceTv = rootView.findViewById(id);
            if (sourceTv == null) {
                break missingId;
            }

            return new ActivityPmDetailsBinding((LinearLayout) rootView, healtyTv, progress, recyclerView, sourceTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

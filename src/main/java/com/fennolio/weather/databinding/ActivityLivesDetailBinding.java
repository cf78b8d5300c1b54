package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fennolio.weather.R;

/**
 * Holds the views of activity_lives_detail; the three sub-views are ViewStubs inflated on demand.
 */
public final class ActivityLivesDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewStub clotherSub;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ViewStub fishingSub;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView typeName;

    @NonNull
    public final ViewStub ultravioSub;

    @NonNull
    public final TextView weatherDetail;

    private ActivityLivesDetailBinding(@NonNull FrameLayout rootView,
            @NonNull ViewStub clotherSub,
            @NonNull TextView desc,
            @NonNull ViewStub fishingSub,
            @NonNull ImageView icon,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView typeName,
            @NonNull ViewStub ultravioSub,
            @NonNull TextView weatherDetail) {
        this.rootView = rootView;
        this.clotherSub = clotherSub;
        this.desc = desc;
        this.fishingSub = fishingSub;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.typeName = typeName;
        this.ultravioSub = ultravioSub;
        this.weatherDetail = weatherDetail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLivesDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLivesDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_lives_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLivesDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clotherSub;
            ViewStub clotherSub = rootView.findViewById(id);
            if (clotherSub == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = rootView.findViewById(id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.fishingSub;
            ViewStub fishingSub = rootView.findViewById(id);
            if (fishingSub == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.typeName;
            TextView typeName = rootView.findViewById(id);
            if (typeName == null) {
                break missingId;
            }

            id = R.id.ultravioSub;
            ViewStub ultravioSub = rootView.findViewById(id);
            if (ultravioSub == null) {
                break missingId;
            }

            id = R.id.weatherDetail;
            TextView weatherDetail = rootView.findViewById(id);
            if (weatherDetail == null) {
                break missingId;
            }

            return new ActivityLivesDetailBinding((FrameLayout) rootView, clotherSub, desc, fishingSub, icon, recyclerView, typeName, ultravioSub, weatherDetail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

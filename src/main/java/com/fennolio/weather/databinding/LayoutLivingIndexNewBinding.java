package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

/**
 * Holds the views of the layout_living_index_new include, bound against the page root.
 */
public final class LayoutLivingIndexNewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView errTV;

    @NonNull
    public final RecyclerView mainHorizontalGrid;

    @NonNull
    public final TextView rightTV;

    @NonNull
    public final TextView todayDate;

    @NonNull
    public final TextView todayDateYang;

    private LayoutLivingIndexNewBinding(@NonNull View rootView, @NonNull TextView errTV, @NonNull RecyclerView mainHorizontalGrid, @NonNull TextView rightTV, @NonNull TextView todayDate, @NonNull TextView todayDateYang) {
        this.rootView = rootView;
        this.errTV = errTV;
        this.mainHorizontalGrid = mainHorizontalGrid;
        this.rightTV = rightTV;
        this.todayDate = todayDate;
        this.todayDateYang = todayDateYang;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLivingIndexNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLivingIndexNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_living_index_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLivingIndexNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.errTV;
            TextView errTV = rootView.findViewById(id);
            if (errTV == null) {
                break missingId;
            }

            id = R.id.mainHorizontalGrid;
            RecyclerView mainHorizontalGrid = rootView.findViewById(id);
            if (mainHorizontalGrid == null) {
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

            return new LayoutLivingIndexNewBinding(rootView, errTV, mainHorizontalGrid, rightTV, todayDate, todayDateYang);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

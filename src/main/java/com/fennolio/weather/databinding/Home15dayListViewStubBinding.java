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

/**
 * Holds the views of the home15day_list_view_stub layout. Its root carries the id home15daylist, so it
 * can be bound from the inflated stub or from the view found by that id.
 */
public final class Home15dayListViewStubBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout home15daylist;

    @NonNull
    public final RecyclerView recyclerView15Daylist;

    @NonNull
    public final TextView see15dayBtn;

    @NonNull
    public final TextView souqiBtn;

    private Home15dayListViewStubBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout home15daylist, @NonNull RecyclerView recyclerView15Daylist, @NonNull TextView see15dayBtn, @NonNull TextView souqiBtn) {
        this.rootView = rootView;
        this.home15daylist = home15daylist;
        this.recyclerView15Daylist = recyclerView15Daylist;
        this.see15dayBtn = see15dayBtn;
        this.souqiBtn = souqiBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Home15dayListViewStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Home15dayListViewStubBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home15day_list_view_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Home15dayListViewStubBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.home15daylist;
            LinearLayout home15daylist = rootView.findViewById(id);
            if (home15daylist == null) {
                break missingId;
            }

            id = R.id.recyclerView15Daylist;
            RecyclerView recyclerView15Daylist = rootView.findViewById(id);
            if (recyclerView15Daylist == null) {
                break missingId;
            }

            id = R.id.see15dayBtn;
            TextView see15dayBtn = rootView.findViewById(id);
            if (see15dayBtn == null) {
                break missingId;
            }

            id = R.id.souqiBtn;
            TextView souqiBtn = rootView.findViewById(id);
            if (souqiBtn == null) {
                break missingId;
            }

            return new Home15dayListViewStubBinding((LinearLayout) rootView, home15daylist, recyclerView15Daylist, see15dayBtn, souqiBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

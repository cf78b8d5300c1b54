/*
 * Binds the fragment_me layout, rooted at a LinearLayout, to five child views: a FrameLayout, an
 * ImageView, a LinearLayout, a RecyclerView and a TextView. inflate builds the view tree and hands
 * its root to bind. bind resolves the five ids in order and either returns a fully populated
 * instance or throws, naming the first id it could not find.
 */
package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;

public final class FragmentMeBinding implements ViewBinding {
    @NonNull
     private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flShezhi;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final LinearLayout login;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvName;

    private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flShezhi,
            @NonNull ImageView ivHead, @NonNull LinearLayout login,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvName) {
         this.rootView = rootView;
        this.flShezhi = flShezhi;
        this.ivHead = ivHead;
        this.login = login;
        this.recyclerView = recyclerView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no LayoutParams; the container it
        // is later added to must provide them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the LinearLayout root itself, which bind and its cast
        // rely on; attaching, if requested, is done afterwards.
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run flShezhi, ivHead, login, recycler_view, tvName. If both ivHead and tvName
        // were missing, only ivHead would be reported, because the break happens at the first
        // failure.
        missingId: {
            id = R.id.flShezhi;
            FrameLayout flShezhi = rootView.findViewById(id);
            if (flShezhi == null) {
                break missingId;
            }

            id = R.id.ivHead;
            ImageView ivHead = rootView.findViewById(id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.login;
            LinearLayout login = rootView.findViewById(id);
            if (login == null) {
                break missingId;
            }

            // The id recycler_view maps to the field recyclerView; the field name differs from the
            // id.
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root class throws
            // ClassCastException here.
            return new FragmentMeBinding((LinearLayout) rootView, flShezhi, ivHead, login,
                    recyclerView, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

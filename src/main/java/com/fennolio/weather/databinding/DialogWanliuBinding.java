/*
 * Holds typed references to the four TextViews of the dialog_wanliu layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout and pass its root to bind. bind looks
 * each view up by id in a fixed order and builds an instance only when all four exist; otherwise
 * it throws, naming the first id it could not find.
 */
package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.lib.R;

public final class DialogWanliuBinding implements ViewBinding {
    @NonNull
     private final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvOut;

    @NonNull
    public final TextView tvYouke;

    private DialogWanliuBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
            @NonNull TextView tvOk, @NonNull TextView tvOut, @NonNull TextView tvYouke) {
         this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvOk = tvOk;
        this.tvOut = tvOut;
        this.tvYouke = tvYouke;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWanliuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWanliuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root, which is what bind
        // needs. A non-null parent still supplies the root's LayoutParams, and attaching is done
        // on the next lines.
        View root = inflater.inflate(com.fennolio.weather.R.layout.dialog_wanliu, parent, false);
        if (attachToParent) {
             // Runs only when attachToParent is true, so parent must then be non-null.
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWanliuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step assigns id before its lookup, so breaking out of the labeled block leaves
            // id holding the id that failed.
            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // tv_content resolves through com.fennolio.lib.R and the other three through com.zd.hltq.R.
            // All four must exist inside dialog_wanliu.
            id = com.zd.hltq.R.id.tvOk;
            TextView tvOk = rootView.findViewById(id);
            if (tvOk == null) {
                break missingId;
            }

            id = com.zd.hltq.R.id.tvOut;
            TextView tvOut = rootView.findViewById(id);
            if (tvOut == null) {
                break missingId;
            }

            id = com.zd.hltq.R.id.tvYouke;
            TextView tvYouke = rootView.findViewById(id);
            if (tvYouke == null) {
                break missingId;
            }

            return new DialogWanliuBinding((LinearLayout) rootView, tvContent, tvOk, tvOut,
                    tvYouke);
        }
        // Example: if only tvOut is absent, tvContent and tvOk are found and the break leaves id
        // at tvOut's id. The message then ends with that id's resource name, in the form
        // package:id/tvOut.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.view.TouchImageView;

import com.fennolio.weather.R;

/**
 * Holds the views of the dialog_notice_confirm2 layout (NoticePermissTipsDialog).
 */
public final class DialogNoticeConfirm2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnCancel;

    @NonNull
    public final TouchImageView btnOk;

    @NonNull
    public final ImageView iumg;

    private DialogNoticeConfirm2Binding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel, @NonNull TouchImageView btnOk, @NonNull ImageView iumg) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.iumg = iumg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNoticeConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNoticeConfirm2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_notice_confirm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNoticeConfirm2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnCancel;
            ImageView btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnOk;
            TouchImageView btnOk = rootView.findViewById(id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.iumg;
            ImageView iumg = rootView.findViewById(id);
            if (iumg == null) {
                break missingId;
            }

            return new DialogNoticeConfirm2Binding((LinearLayout) rootView, btnCancel, btnOk, iumg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

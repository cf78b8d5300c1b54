/*
 * Full-screen, title-less dialog that shows a message with OK and Cancel buttons and passes the
 * user's choice to the ad SDK's DownloadConfirmCallBack. Each button dismisses the dialog first
 * and then calls onConfirm or onCancel; with a null callback it only dismisses.
 */
package com.baidu.pushcore;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltelin.base.R;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

public class DownloadConfirmDialog extends Dialog {

    private DownloadConfirmCallBack callback;
    private String message;

    public DownloadConfirmDialog(@NonNull Context context, String message, DownloadConfirmCallBack callback) {
        super(context, R.style.BaseDownloadConfirmDialogFullScreen);
        this.message = message;
        this.callback = callback;
        // requestWindowFeature must run before setContentView, which is why initViews is called
        // after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Closing by an outside touch calls neither onConfirm nor onCancel, since only the two
        // button listeners invoke the callback.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.base_dialog_common);


        TextView tv = findViewById(R.id.content_tv);
        tv.setText(message);


        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });


        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}

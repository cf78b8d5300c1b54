/*
 * Shows a transparent, undimmed loading dialog with a tip text, and the user cannot dismiss it for
 * its first five seconds on screen. Each show() clears timedOut, makes the dialog non-cancelable
 * and starts a timer on the main thread. When the timer fires, onTimerTick makes the dialog
 * cancelable and sets timedOut, which onBackPressed checks before it dismisses. dismiss() disposes
 * the pending timer so a hidden dialog is not changed later, and the next show() starts the cycle
 * again.
 */
package com.raltelin.apiad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.raltelin.base.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoadProgressDialog extends Dialog {
    /**
     * Set by the timer, by its error path or by dismiss, and cleared by each show(). onBackPressed
     * closes the dialog only when this is true.
     */
    private boolean timedOut;
    private Disposable timerDisposable;
    private TextView tipView;
    private ILoadPbBackPressed backPressedListener;
    private String tipText;

    public LoadProgressDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * If tipText is null or empty, show() falls back to the built-in default text.
     */
    public LoadProgressDialog(@NonNull Context context, String tipText) {
        super(context);
        this.tipText = tipText;
    }

    public void setBackPressedListener(ILoadPbBackPressed iLoadPbBackPressed) {
        this.backPressedListener = iLoadPbBackPressed;
    }

    /**
     * The listener hears every back press, but the dialog closes only after the five-second wait.
     * super is not called, so the cancelable flag has no effect on the back key here.
     */
    @Override
    public void onBackPressed() {
        ILoadPbBackPressed iLoadPbBackPressed = backPressedListener;
        if (iLoadPbBackPressed != null) {
            iLoadPbBackPressed.onBackPressed();
        }
        if (timedOut) {
            dismiss();
        }
    }

    /**
     * Runs once, on the first show(). The non-cancelable flags set here are set again by every
     * later show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyyy_dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tipView = findViewById(R.id.tipTextView);
        Window window = this.getWindow();
        if (window != null) {
            window.setDimAmount(0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void show() {
        super.show();
        timedOut = false;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Disposing the earlier timer stops a second show() from making the dialog cancelable
        // before its own five seconds have passed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // tipView is looked up in onCreate, which super.show() runs on first display, so it is
        // already set by this point.
        try {
            if (TextUtils.isEmpty(tipText)) {
                tipView.setText("加载中，请稍后...");
            } else {
                tipView.setText(tipText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After 5 seconds the dialog becomes cancelable
        timerDisposable = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTimerTick, this::onTimerError);
    }

    @Override
    public void dismiss() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        timedOut = true;
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.dismiss();
    }

    private void onTimerTick(Long tick) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        timedOut = true;
    }

    /**
     * On a timer error only timedOut is set, so the back key works but touch-outside cancelling
     * stays off.
     */
    private void onTimerError(Throwable ex) {
        ex.printStackTrace();
        timedOut = true;
    }


    @Keep
    public interface ILoadPbBackPressed {
        void onBackPressed();
    }
}

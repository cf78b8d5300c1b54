/*
 * Loading dialog that blocks back-press and outside-touch closing for ten seconds after each show,
 * then lets the user close it. show starts an Rx timer; when it fires on the main thread,
 * onTimeout turns closing back on. dismiss disposes the timer and resets the flags. The optional
 * back callback runs on every back press, whether or not the dialog closes.
 */
package com.jy.common.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.Keep

import com.raltelin.base.R
import com.jy.utils.call.CallBack

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@Keep
class LoadProgressDialog(context: Activity, var msg:String? = null) :
    Dialog(context) {
    private val TAG = "LoadProgressDialog"
    /**
     * Number of seconds that must pass before back or an outside touch may close the dialog.
     */
    private val limit = 10L
    private var timerDisposable: Disposable? = null


    override fun dismiss() {
        // Disposing first stops a pending timer from firing on a dismissed dialog.
        timerDisposable?.dispose()
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        isCanBack = true
        super.dismiss()
    }

    lateinit var tipTextView: TextView

    private var mLoadPbBackPressed: CallBack? = null
    /**
     * Starts false, so back presses only run the callback until onTimeout or dismiss sets it.
     */
    private var isCanBack = false
    override fun onBackPressed() {
        mLoadPbBackPressed?.back()
        if (isCanBack) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_layout)
        setCanceledOnTouchOutside(false)
        tipTextView = findViewById(R.id.tipTextView)
        // A null or empty msg falls back to the default loading text.
        tipTextView.text = if (TextUtils.isEmpty(msg)) {
            "加载中，请稍后..."
        } else msg
        window?.setDimAmount(0f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setLoadPbBackPressed(back: CallBack) {
        mLoadPbBackPressed = back
    }


    override fun show() {
        super.show()
        isCanBack = false
        setCanceledOnTouchOutside(false)
        // Cancels the timer from an earlier show, so calling show again restarts the ten-second
        // count instead of running two timers.
        timerDisposable?.dispose()
        timerDisposable = Observable.timer(limit, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTimeout(it) }, ErrorLogConsumer.instance)
    }

    private fun onTimeout(l: Long) {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        isCanBack = true
    }
}

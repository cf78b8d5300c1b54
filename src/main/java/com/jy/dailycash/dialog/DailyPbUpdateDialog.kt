/*
 * Shows the dialog_daily_pb_update layout, where both close_v and ok_tv dismiss the dialog, and
 * gives the base dialog the adRl container through adLayoutView. Each onShow starts a one-second
 * timer that reveals close_v, and onDismiss disposes it, so the timer only lives between a show
 * and the next dismiss.
 */
package com.jy.dailycash.dialog

import android.view.View
import android.widget.RelativeLayout
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDatuDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.dailycash.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DailyPbUpdateDialog (activity: BaseActivity) : BaseDatuDialog(activity) {

    private val close_v by lazy { findViewById<View>(R.id.close_v) }
    private val ok_tv by lazy { findViewById<View>(R.id.ok_tv) }

    override fun initUI() {
        close_v.noDoubleClick {
            dismiss()
        }
        ok_tv.noDoubleClick {
            dismiss()
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_daily_pb_update
    }

    override fun adLayoutView(): RelativeLayout? {
        return findViewById(R.id.adRl)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Disposing here keeps a pending timer from revealing close_v after the dialog is gone.
        timerDisposable?.dispose()
    }
    /**
     * Holds the current timer subscription, and stays null until the first onShow.
     */
    private var timerDisposable: Disposable? = null
    override fun onShow() {
        super.onShow()
        // Dropping any earlier subscription keeps a single timer running if onShow repeats.
        timerDisposable?.dispose()
        // Show the close button after one second, also if the timer fails
        timerDisposable = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            close_v.visible()
        }) {
            close_v.visible()
        }
    }

}

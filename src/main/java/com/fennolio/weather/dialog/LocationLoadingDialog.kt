/*
 * Shows a rotating icon while a location lookup runs, then shows the LocationResult posted on the
 * EventBus. initUI registers the dialog and starts the rotation. The subscriber stops it and sets
 * the message and a success or error icon. dismiss then runs one second later and unregisters.
 */
package com.fennolio.weather.dialog

import android.app.Activity
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.fennolio.weather.R
import com.fennolio.weather.event.LocationResult
import com.jy.common.base.BaseDialog
import com.jy.utils.utils.UI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationLoadingDialog(context: Activity) : BaseDialog(context) {
    /**
     * Milliseconds timestamp of when the dialog appeared, set in onShow.
     */
    var showTime = 0L

    override fun layoutId(): Int {
        return R.layout.dialog_location_loading
    }

    fun dealWithLocationResult(location: LocationResult) {
        findViewById<ImageView>(R.id.icon).clearAnimation()
        findViewById<TextView>(R.id.msg).text = location.msg.toString()

        if (location.result) {
            findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.tq_loc_succ)
            // The 1000 ms delay leaves the result on screen for a second before the dialog closes.
            UI.runOnUIThread({ dismiss() }, 1000)
        } else {
            findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.tq_loc_error)
            UI.runOnUIThread({ dismiss() }, 1000)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismis(location: LocationResult) {
        if (System.currentTimeMillis() - showTime > 1000) {
            dealWithLocationResult(location)
        } else {
            dealWithLocationResult(location)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Pairs with the register call in initUI, so a closed dialog receives no further location
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun initUI() {
        setOnClickListener { }

        EventBus.getDefault().register(this)

        var hyperspaceJumpAnimation =
            AnimationUtils.loadAnimation(context, R.anim.anim_rotate)

        findViewById<ImageView>(R.id.icon).startAnimation(hyperspaceJumpAnimation)
    }

    override fun onShow() {
        super.onShow()
        showTime = System.currentTimeMillis()
    }

}

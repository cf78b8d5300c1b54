package com.zd.kltq.ui

import com.jy.common.base.AppManager
import com.zd.kltq.event.WanliuEvent
import org.greenrobot.eventbus.EventBus

/**
 * What ExplainActivity does with the WanliuDialog choice: agreeing (accept, or browse as a guest)
 * goes on as the OK button does (WanliuDialog has recorded the choice); exit closes the app.
 */
class ExplainDialogAction(private val activity: ExplainActivity) : (Boolean) -> Unit {

    override fun invoke(agree: Boolean) {
        if (agree) {
            EventBus.getDefault().post(WanliuEvent())
            activity.finish()
        } else {
            activity.finish()
            AppManager.getAppManager().finishAllActivity()
        }
    }
}

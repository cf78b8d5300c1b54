package com.raltelin.taskmoudle.ui

import android.text.Html
import android.view.View
import com.raltelin.taskmoudle.dialog.CashVideoDialog
import com.raltelin.taskmoudle.dialog.TipsDialog
import com.jy.common.Tools
import com.jy.common.ext.httpLoading
import com.jy.common.ext.showToast

/** "去完成" of a medal option: medals are won on the task page. */
class GoToTasksForMedalClickListener(private val listener: CashBindClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskActivity.jump(listener.activity, listener.activity.json)
    }
}

/** "去完成" of a check-in option: the check-in days are counted on the task page. */
class GoToTasksForCheckInClickListener(private val listener: CashBindClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskActivity.jump(listener.activity, listener.activity.json)
    }
}

/** "去打卡": checks in for today, then reloads the options. */
class CheckInClickListener(private val listener: CashBindClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = listener.activity
        activity.httpLoading({ activity.appApi.sign() }, {
            activity.showToast(it.message)
            if (it.success()) activity.loadData()
        }, {
            it.printStackTrace()
        })
    }
}

/** "去完成" of a video option: the videos still wanted are played, then the count is reported. */
class WatchVideosClickListener(private val listener: CashBindClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = listener.activity
        val bean = listener.bean
        Tools.showCommonDialog(activity, CashVideoDialog(activity, bean.total_num, bean.done_num) { num ->
            if (num > 0) {
                activity.httpLoading({ activity.appApi.cashVideoDone(num) }, {
                    activity.loadData()
                }, {
                    it.printStackTrace()
                })
            }
        })
    }
}

/** "未完成": shows what the option still needs. */
class ShowConditionClickListener(private val listener: CashBindClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = listener.activity
        Tools.showCommonDialog(activity, TipsDialog(activity, Html.fromHtml(listener.bean.condition_desc.toString()).toString()))
    }
}

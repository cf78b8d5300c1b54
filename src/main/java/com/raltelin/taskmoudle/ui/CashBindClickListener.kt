/*
 * Handles a tap on one cash item in the list held by CashActivity. It marks the tapped item as the
 * only selected one, then refills the activity's shared detail area (description, condition text,
 * progress bar, status count and action button) from that item's fields. Views are looked up by id
 * on the activity each time, so the listener keeps no view state of its own; state lives in the
 * item beans and the activity's views. The action button's look and its next click listener are
 * picked from type and today_is_active, and the chosen listener is handed this instance. At the
 * end the application object, when it implements CashItemNewTypeInterface, is given the item and
 * its row view.
 */
package com.raltelin.taskmoudle.ui

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltelin.taskmoudle.CashItemNewTypeInterface
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.resp.CashItemResp
import com.raltelin.taskmoudle.view.CashInstallTaskConditionView
import com.jy.common.BaseApplication
import com.jy.common.ext.gone
import com.jy.common.ext.rv.ViewHolder
import com.jy.common.view.CusProgressView
import com.jy.common.view.SingleLineZoomTextView
import com.jy.utils.utils.LogUtils

/**
 * Built per row with the activity, the row's bean and its holder; holder is only used to pass its
 * itemView to the application hook.
 */
class CashBindClickListener(
    val activity: CashActivity, val bean: CashItemResp, private val holder: ViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The install-condition panel is hidden on every tap, whether or not the item is
        // selectable.
        val conditionView = activity.findViewById<CashInstallTaskConditionView>(R.id.installCondationView)
        conditionView.gone()

        // Items whose button_status is false skip all detail updates and only reach the
        // application hook below.
        if (bean.button_status) {
            // Clearing every item first keeps at most one item selected; the full dataset refresh
            // then redraws both the old and the new selection.
            for (item in activity.adapterData) {
                item.selected = false
            }
            bean.selected = true

            activity.findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            activity.findViewById<ImageView>(R.id.checkV).visibility = View.GONE
            activity.findViewById<TextView>(R.id.needCoinTv).text = bean.show_desc.toString()
            // The colour is reset here because the finished states below switch it to grey;
            // without this, a grey colour from a previously tapped item would carry over.
            activity.findViewById<TextView>(R.id.go_complate_tv).setTextColor(activity.resources.getColor(R.color.color_start))

            // With total_num 0 the detail row is hidden and onClick returns at once, so the
            // condition text, button, progress and the application hook at the end are not updated
            // for that item.
            if (bean.total_num==0){
                activity.findViewById<LinearLayout>(R.id.txLl).visibility=View.GONE
                return
            }else{
                activity.findViewById<LinearLayout>(R.id.txLl).visibility=View.VISIBLE
            }
            activity.findViewById<TextView>(R.id.condationTv).text = Html.fromHtml(bean.condition_desc.toString())
            activity.findViewById<SingleLineZoomTextView>(R.id.pbTextTv).text = Html.fromHtml(bean.percentDesc.toString())
            // Drops the listener left by a previously tapped item; branches that show a finished
            // state set no new one, so the button then does nothing on click.
            activity.findViewById<TextView>(R.id.go_complate_tv).setOnClickListener(null)

            // Types 4 and 3 show checkV with a fixed icon, while any other type picks an ok or no
            // icon from isCan.
            if (bean.type==4){
                activity.findViewById<ImageView>(R.id.checkV).visibility=View.VISIBLE
                if (bean.isCan) {
                    activity.findViewById<ImageView>(R.id.checkV)
                        .setImageResource(R.drawable.task_modal)
                } else {
                    activity.findViewById<ImageView>(R.id.checkV)
                        .setImageResource(R.drawable.task_modal)
                }

                activity.findViewById<TextView>(R.id.go_complate_tv).visibility=View.VISIBLE
                // Only state 1 gets an action listener; a value other than 1 or 2 sets no text or
                // background, leaving what an earlier tap put there.
                if (bean.today_is_active==2){//已完成
                    activity.findViewById<TextView>(R.id.go_complate_tv).text="已完成"
                    activity.findViewById<TextView>(R.id.go_complate_tv).setTextColor(activity.resources.getColor(R.color.color_3e3e3e))
                    activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_gray)
                }else if (bean.today_is_active==1){
                    activity.findViewById<TextView>(R.id.go_complate_tv).text="去完成"
                    activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_border)
                    activity.findViewById<TextView>(R.id.go_complate_tv).setOnClickListener(GoToTasksForMedalClickListener(this))
                }

            }else if (bean.type==3){
                activity.findViewById<ImageView>(R.id.checkV).visibility=View.VISIBLE
                if (bean.isCan) {
                    activity.findViewById<ImageView>(R.id.checkV)
                        .setImageResource(R.drawable.daka__icon)
                } else {
                    activity.findViewById<ImageView>(R.id.checkV)
                        .setImageResource(R.drawable.daka__icon)
                }
                activity.findViewById<TextView>(R.id.go_complate_tv).visibility=View.VISIBLE
                // States 1 and 3 both get a bordered button with a listener, but each leads to a
                // different listener; 2 and 4 show a grey finished state with no listener.
                when (bean.today_is_active) {
                    1 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="去完成"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_border)
                        activity.findViewById<TextView>(R.id.go_complate_tv).setOnClickListener(GoToTasksForCheckInClickListener(this))
                    }
                    2 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="已完成"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setTextColor(activity.resources.getColor(R.color.color_3e3e3e))
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_gray)
                    }
                    3 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="去打卡"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_border)
                        activity.findViewById<TextView>(R.id.go_complate_tv).setOnClickListener(CheckInClickListener(this))
                    }
                    4 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="已打卡"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setTextColor(activity.resources.getColor(R.color.color_3e3e3e))
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_gray)
                    }
                }

            }
            else{
                // Unlike types 3 and 4, checkV visibility is not set here, so it stays GONE from
                // the earlier reset.
                if (bean.isCan) {
                    activity.findViewById<ImageView>(R.id.checkV)
                        .setImageResource(R.drawable.ic_cash_check_ok)
                } else {
                    activity.findViewById<ImageView>(R.id.checkV)
                        .setImageResource(R.drawable.ic_cash_check_no)
                }
                activity.findViewById<TextView>(R.id.go_complate_tv).visibility=View.VISIBLE
                // State 3 here opens ShowConditionClickListener rather than a task listener; an
                // unmatched value keeps the button's previous text and background.
                when (bean.today_is_active) {
                    1 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="去完成"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_border)
                        activity.findViewById<TextView>(R.id.go_complate_tv).setOnClickListener(WatchVideosClickListener(this))
                    }
                    2 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="已完成"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setTextColor(activity.resources.getColor(R.color.color_3e3e3e))
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_gray)
                    }
                    3 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="未完成"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_border)
                        activity.findViewById<TextView>(R.id.go_complate_tv).setOnClickListener(ShowConditionClickListener(this))
                    }
                    4 -> {
                        activity.findViewById<TextView>(R.id.go_complate_tv).text="已完成"
                        activity.findViewById<TextView>(R.id.go_complate_tv).setTextColor(activity.resources.getColor(R.color.color_3e3e3e))
                        activity.findViewById<TextView>(R.id.go_complate_tv).setBackgroundResource(R.drawable.shape_common_btn_gray)
                    }
                }
            }


            LogUtils.showMsg("CusProgressView2","bean.done_num=${bean.done_num}  bean.total_num=${bean.total_num}")
            if (bean.total_num!=0){
                LogUtils.showMsg("CusProgressView","bean.done_num=${bean.done_num}  bean.total_num=${bean.total_num}")
                // Progress is done over total as a percentage: done_num 3 and total_num 5 give 60f
                // with labels "3" and "5". The division is only reached with a nonzero total.
                activity.findViewById<CusProgressView>(R.id.progressBar).setProgress(bean.done_num*100f/bean.total_num,bean.done_num.toString(),bean.total_num.toString())
                // The status text caps done at total, so done_num 7 with total_num 5 shows 5/5,
                // while the progress call above receives 140f.
                var l=if (bean.done_num>bean.total_num){bean.total_num}else{bean.done_num}
                activity.findViewById<TextView>(R.id.statusTv).setText("${l}/${bean.total_num}")
            }

        }

        // Runs for both button_status values, but not after the total_num 0 early return; true is
        // passed along with the bean and the row view.
        if (BaseApplication.getBaseApplication() is CashItemNewTypeInterface) {
            val  iFaceSign: CashItemNewTypeInterface =  (BaseApplication.getBaseApplication() as CashItemNewTypeInterface)
            iFaceSign.initType(bean,holder.itemView,true)
        }

    }
}

package com.raltelin.taskmoudle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.dialog.ComplateTargetDialog
import com.raltelin.taskmoudle.resp.TaskItem
import com.raltelin.taskmoudle.ui.ApiService
import com.raltelin.taskmoudle.ui.CashActivity
import com.jy.common.Tools
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.showToast

/**
 * The task page: the balance and the tasks from the server. A finished task's reward is taken
 * with its button; the server adds it to the balance, and the reward dialog leads to withdrawal.
 */
open class TaskFragment : Fragment() {

    private val tasks = arrayListOf<TaskItem>()
    private var balanceTv: TextView? = null
    private var taskRv: RecyclerView? = null

    private val json: String
        get() = activity?.intent?.getStringExtra("json") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        balanceTv = view.findViewById(R.id.balanceTv)
        taskRv = view.findViewById(R.id.taskRv)
        view.findViewById<View>(R.id.toCashTv).noDoubleClick {
            CashActivity.jump(requireActivity(), json, true, TaskFragment::class.java.simpleName, 0)
        }
        taskRv?.vertical()?.bindData(tasks, R.layout.item_task) { holder, bean, _ ->
            holder.setText(R.id.titleTv, bean.title)
            holder.setText(R.id.descTv, bean.desc)
            holder.setText(R.id.rewardTv, "+${bean.reward}元")
            holder.setText(R.id.goTv, when (bean.status) {
                1 -> "领取"
                2 -> "已领取"
                else -> "未完成"
            })
            holder.getView(R.id.goTv).noDoubleClick {
                if (bean.status == 1) receive(bean) else if (bean.status == 0) showToast(requireActivity(), "任务未完成")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        val act = activity ?: return
        httpLoading(act, { ApiService.appApi.taskList() }, {
            if (it.success()) {
                balanceTv?.text = it.data?.balance
                tasks.clear()
                it.data?.list?.let { list -> tasks.addAll(list) }
                taskRv?.adapter?.notifyDataSetChanged()
            } else {
                showToast(act, it.message)
            }
        }, {
            it.printStackTrace()
        })
    }

    private fun receive(bean: TaskItem) {
        val act = activity ?: return
        httpLoading(act, { ApiService.appApi.receiveTask(bean.id) }, {
            if (it.success()) {
                bean.status = 2
                balanceTv?.text = it.data?.balance
                taskRv?.adapter?.notifyDataSetChanged()
                Tools.showCommonDialog(act, ComplateTargetDialog(act, "恭喜获得${it.data?.reward}元", json))
            } else {
                showToast(act, it.message)
            }
        }, {
            it.printStackTrace()
        })
    }
}

package com.raltelin.taskmoudle.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.resp.CashItemResp
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.showToast

/**
 * The withdrawal page: the options from the server; a tap on an option shows its condition
 * (CashBindClickListener), and the cash button asks the server to pay the selected option.
 */
class CashActivity : BaseHttpActivity() {

    val adapterData = arrayListOf<CashItemResp>()
    var json = ""
    private var selectType = 0

    companion object {
        @JvmStatic
        fun jump(context: Context, json: String, isFromTask: Boolean, from: String, type: Int) {
            val intent = Intent(context, CashActivity::class.java)
            intent.putExtra("json", json)
            intent.putExtra("isFromTask", isFromTask)
            intent.putExtra("from", from)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.act_cash

    override fun initUI() {
        json = intent.getStringExtra("json") ?: ""
        selectType = intent.getIntExtra("type", 0)
        findViewById<View>(R.id.close_v).noDoubleClick { finish() }
        findViewById<TextView>(R.id.recordTv).noDoubleClick { CashRecordActivity.jump(this) }
        findViewById<TextView>(R.id.cashTv).noDoubleClick { cash() }
        findViewById<RecyclerView>(R.id.recyclerView).vertical(3).bindData(adapterData, R.layout.item_cash) { holder, bean, _ ->
            holder.setText(R.id.money, "${bean.money}元")
            holder.getView(R.id.bgLl).setBackgroundResource(if (bean.selected) R.drawable.shape_tixian_sel else R.drawable.shape_cash_item)
            holder.itemView.setOnClickListener(CashBindClickListener(this, bean, holder))
        }
    }

    override fun initData() {
        loadData()
    }

    /** Reloads the options and taps the one of the asked type (else the first selectable one). */
    fun loadData() {
        httpLoading({ appApi.cashItems() }, {
            if (it.success()) {
                adapterData.clear()
                it.data?.let { list -> adapterData.addAll(list) }
                val rv = findViewById<RecyclerView>(R.id.recyclerView)
                rv.adapter?.notifyDataSetChanged()
                var index = adapterData.indexOfFirst { item -> item.selected }
                if (index < 0) index = adapterData.indexOfFirst { item -> item.button_status && item.type == selectType }
                if (index < 0) index = adapterData.indexOfFirst { item -> item.button_status }
                if (index >= 0) rv.post { rv.findViewHolderForAdapterPosition(index)?.itemView?.performClick() }
            } else {
                showToast(it.message)
            }
        }, {
            it.printStackTrace()
        })
    }

    private fun cash() {
        val bean = adapterData.firstOrNull { it.selected } ?: return
        httpLoading({ appApi.cash(bean.id) }, {
            showToast(it.message)
            if (it.success()) {
                CashRecordActivity.jump(this)
                loadData()
            }
        }, {
            it.printStackTrace()
            showToast(it.message)
        })
    }
}

/*
 * Shows a back button and a vertical list of fixed feedback categories. Tapping any row opens
 * LiuyanbanActivity; the click handler does not pass on which category was tapped.
 */
package com.zd.kltq.ui

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.ViewHolder
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.zd.hltq.R

class MessageBoardsActivity : BaseActivity() {
    /**
     * Row titles in display order; each string becomes one list row.
     */
    private val adapterData = arrayListOf<String>("广告问题", "天气不准", "定位不准", "功能异常", "其他问题")
    override fun initUI() {
        noDoubleClick(findViewById(R.id.ivBack)) { finish() }
        noDoubleClick(findViewById(R.id.tvRecord)) { }
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.vertical().bindData(
            outData = adapterData,
            R.layout.rv_msg_boards_question
        ) { loadHolder: ViewHolder, title: String, i: Int ->
            loadHolder.setText(R.id.tvTitle, title)
            noDoubleClick(loadHolder.convertView) {
                startActivity(Intent(mActivity,LiuyanbanActivity::class.java))
            }
        }
    }


    override fun initData() {

    }


    override fun layoutId() = R.layout.act_message_boards
}

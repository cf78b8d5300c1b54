/*
 * Shows the user's verification records, fetched with the invite API's myFriends call, as a
 * vertical list. initUI binds the RecyclerView to the shared verifyRecords list, and initData
 * later appends the response to that same list and notifies the adapter. Each row shows a round
 * avatar, the text fields, an activation label and, for records not yet active, a link to an
 * explanation dialog.
 */
package com.fennolio.sharelib

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jy.common.Tools
import com.jy.common.base.BaseActivity
import com.jy.common.ext.gone
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.ViewHolder
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.klgy.resp.VerifyRecordResp
import com.jy.utils.bean.RespJson
import com.umeng.pluginx.ApiProvider
import com.umeng.pluginx.JihuoExplainDialog

class VerifyRecordActivity : BaseActivity() {

    companion object {

        fun jump(context: Context) {
            context.startActivity(Intent(context, VerifyRecordActivity::class.java))
        }
    }

    /**
     * Holds the rows for both the adapter in initUI and the loader in initData; the shown code
     * only appends to it.
     */
    private val verifyRecords = ArrayList<VerifyRecordResp>()
    override fun initData() {
        httpLoading({
            ApiProvider.provideInviteApi().myFriends()
        }, {
            if (it.success()) {
                verifyRecords.addAll(it.data)
                val rv = findViewById<RecyclerView>(R.id.rv)
                // The safe call skips the refresh when no adapter is bound yet, so rows show only
                // if initUI ran first.
                rv.adapter?.notifyDataSetChanged()
            } else {
                showToast(this, it.message)
            }
        }, {
            // Network or parse errors end here and show the exception message as a toast.
            it.printStackTrace()
            showToast(this, it.message)
        })
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.close_v).setOnClickListener {
            finish()
        }
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.vertical().bindData(verifyRecords, R.layout.item_verify_record) { holder, bean, i ->
            val ivAvatar = holder.getView(R.id.iv_avatar) as ImageView
            Glide.with(mActivity).asBitmap()
                .circleCrop()
                .load(bean.avatar)
                .error(R.drawable.share_xhead_img)
                .into(ivAvatar)
            // A string template turns a null field into the text "null".
            holder.setText(R.id.tv_nickname, "${bean.nickname}")
            holder.setText(R.id.tv_time, "${bean.created_at}")
            holder.setText(R.id.tv_verify_type, "${bean.type_name}")
            val tvHowJihuo = holder.getView(R.id.tv_how_jihuo) as TextView
            tvHowJihuo.noDoubleClick {
                Tools.showCommonDialog(mActivity, JihuoExplainDialog(mActivity))
            }
            val tipMsg: String
            // Only is_valid == 1 hides the help link; any other value, including 0, shows it with
            // the pending label.
            if (bean.is_valid == 1) {
                tvHowJihuo.gone()
                tipMsg = "已激活"
            } else {
                tvHowJihuo.visible()
                tipMsg = "待激活"

            }
            holder.setText(R.id.tv_jihuo_status, tipMsg)
        }
    }

    override fun layoutId(): Int {
        return R.layout.act_verify_code
    }

}

/*
 * Shows withdrawal amount options from a server config request, alongside a balance read from
 * shared preferences. initData binds the items list to a RecyclerView first, then requests the
 * config; a successful response replaces the list contents and selects the first entry. Selection
 * lives in each TixianResp's isSelect flag, which row taps rewrite so that only one flag is set.
 */
package com.fennolio.sharelib

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jy.common.BaseApplication
import com.jy.common.base.BaseActivity
import com.jy.common.ext.httpLoading
import com.jy.common.ext.showToast
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.rv.ViewHolder
import com.jy.utils.cache.SpManager
import com.umeng.pluginx.ApiProvider

class TixianActivity : BaseActivity() {


    companion object {
        fun jump(context: Context) {
            context.startActivity(Intent(context, TixianActivity::class.java))
        }
    }

    override fun initData() {
        // The balance comes from the "mymoney" preference and shows "0" when that preference is
        // absent.
        findViewById<TextView>(R.id.moneyTv).text = "${SpManager.getString("mymoney", "0")}"
        findViewById<RecyclerView>(R.id.rv).vertical(3).bindData(items, R.layout.item_tixian) { holder: ViewHolder, bean: TixianResp, pos: Int ->
            holder.setText(R.id.money, "${bean.balance}元")
            holder.getView(R.id.bgLl).setBackgroundResource(if (bean.isSelect) R.drawable.shape_tixian_sel else R.drawable.shape_cash_item)
            // Rows get the application's per-item hook only when the application implements
            // ShareInterface.
            if (BaseApplication.getBaseApplication() is ShareInterface) {
                (BaseApplication.getBaseApplication() as ShareInterface).shareTixianItem(bean, holder.itemView)
            }
            holder.getView(R.id.rootFl).noDoubleClick {
                // All flags are cleared before the tapped one is set, so tapping the third of
                // three rows leaves only items[2] selected.
                items.forEach { item ->
                    item.isSelect = false
                }
                bean.isSelect = true
                // A full refresh redraws both the old and the new selected row backgrounds.
                findViewById<RecyclerView>(R.id.rv).adapter?.notifyDataSetChanged()
            }
        }
        this.httpLoading({ ApiProvider.provideInviteApi().withdrawConfig() }, {
            if (it.success()) {
                // Server data replaces the list entirely, and an empty response leaves no row
                // selected.
                items.clear()
                items.addAll(it.data)
                if (items.size > 0) {
                    items[0].isSelect = true
                }
                findViewById<RecyclerView>(R.id.rv).adapter?.notifyDataSetChanged()
            } else {
                showToast(it.message)
            }
        }, {
            it.printStackTrace()
            showToast(it.message)
        })
    }


    /**
     * The binding lambda and the response handler share this list, so both of them change what the
     * rows display.
     */
    private val items = ArrayList<TixianResp>()

    override fun layoutId(): Int {
        return R.layout.act_tixian
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.close_v).noDoubleClick {
            finish()
        }

        findViewById<TextView>(R.id.tv_tixian_mingxi).noDoubleClick {
            TixianRecordActivity.jump(mActivity)
        }
    }
}

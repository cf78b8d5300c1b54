package com.raltelin.taskmoudle.ui

import android.view.View
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.resp.CashRecordItem
import com.jy.common.ext.rv.ViewHolder

/** Binds one withdrawal record row; the footer row shows only "no more". */
object CashRecordBinder : (ViewHolder, CashRecordItem, Int) -> Unit {
    override fun invoke(holder: ViewHolder, item: CashRecordItem, position: Int) {
        holder.getView(R.id.recordLl).visibility = if (item.showFooter) View.GONE else View.VISIBLE
        holder.getView(R.id.footerTv).visibility = if (item.showFooter) View.VISIBLE else View.GONE
        holder.setText(R.id.moneyTv, "${item.money}元")
        holder.setText(R.id.timeTv, item.created_at)
        holder.setText(R.id.statusTv, item.status_desc)
    }
}

/*
 * Shows a paged list of cash records and fetches the next page whenever scrolling stops near the
 * end of the list. curPage, isLoading and isLoadAll gate loadData so only one request runs at a
 * time and none run after the last page, while tmpPage lets a failed request roll the page number
 * back. A page with fewer than 10 records ends paging and appends a footer item. Either the list
 * or the no-data view is then shown, depending on what has been loaded.
 */
package com.raltelin.taskmoudle.ui

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.resp.CashRecordItem
import com.jy.common.ext.httpLoading
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import kotlinx.android.synthetic.main.act_cash_record.*

class CashRecordActivity : BaseHttpActivity() {

    // Backs the adapter bound in initData; pages are appended in order, and a footer item may come
    // last.
    private val adapterData= arrayListOf<CashRecordItem>()
    private var curPage = 0
    private var isLoading = false
    private var isLoadAll = false
    private var tmpPage = 0

    override fun layoutId(): Int {
        return R.layout.act_cash_record
    }

    override fun initData() {
        mRecyclerView.vertical().bindData(adapterData, R.layout.item_cash_record, CashRecordBinder)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisiblePosition =
                        (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Loads once the last visible row is within the final two positions: with 20
                    // items, index 18 or 19 triggers it.
                    if (lastVisiblePosition > adapterData.size - 3) {
                        loadData()
                    }
                }
            }
        })

        loadData()
    }

    override fun initUI() {
        close_v.setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    private fun loadData(){
        if (isLoading || isLoadAll) {
            return
        }
        isLoading = true
        tmpPage = curPage
        // curPage starts at 0 and is bumped before the call, so the first request asks for page 1.
        curPage++

        httpLoading({
            appApi.cashRecord(curPage)
        }, fun(it) {
            isLoading = false
            var isEmpty = false
            // A page of 10 or more records is taken to have more after it; anything shorter, or
            // null data, stops further loads. A footer is only added when data is non-null.
            if (it.data != null && it.data!!.size >= 10) {

            } else {
                //已加载完毕
                isLoadAll = true
                isEmpty = true
                val item = CashRecordItem()
                item.showFooter=true
                it.data?.add(item)
            }
            it.data?.apply {
                adapterData.addAll(this)
            }
            mRecyclerView.adapter?.notifyDataSetChanged()

            // A list holding only the footer from an empty final page counts as empty: a first
            // response with no records gives size 1 and shows noDataFl.
            if (adapterData.size > 0 && (!(adapterData.size == 1 && isEmpty))) {
                mRecyclerView.visibility = View.VISIBLE
                noDataFl.visibility = View.GONE
            } else {
                mRecyclerView.visibility = View.GONE
                noDataFl.visibility = View.VISIBLE
            }
        }, fun(e) {
            isLoading = false
            e.printStackTrace()
            // Restores the page number so the next scroll retries the same page.
            curPage = tmpPage
        })
    }
    companion object {
        @JvmStatic
        fun jump(context: Context) {
            val intent = Intent(context,CashRecordActivity::class.java)
            context.startActivity(intent)
        }

    }
}

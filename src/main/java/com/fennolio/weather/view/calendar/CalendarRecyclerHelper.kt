package com.fennolio.weather.view.calendar

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Sets a calendar list up as horizontal month pages that snap, reporting each page shown. */
object CalendarRecyclerHelper {

    @JvmStatic
    fun init(
        activity: Activity,
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>,
        listener: CalendarView.OnCalendarPageChanged
    ) {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.onFlingListener = null
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val first = layoutManager.findFirstVisibleItemPosition()
                    if (first >= 0) listener.onPageChanged(CalculationDateForPostionTools.getPageDate(first))
                }
            }
        })
        recyclerView.post { listener.onPageChanged(CalculationDateForPostionTools.getPageDate(0)) }
    }
}

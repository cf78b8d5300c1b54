/*
 * Acts as a one-argument click handler tied to one list position; each call rewrites the selection
 * flags of every item in the activity's adapter data, then redraws the whole list.
 */
package com.fennolio.weather.ui.activity

import android.view.View
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Marks only the item at [position] as selected and refreshes the list.
 * */
class SelectPositionClick(
    private val activity: WeatherDetailActivity,
    private val position: Int
) : Lambda<Unit?>(1), Function1<View?, Unit?> {

    override fun invoke(view: View?) {
        val weatherDatas = activity.adapterData
        if (weatherDatas != null) {
            var i1 = 0
            val i = position

            for (item in weatherDatas) {
                // With position 2 and four items, only the third ends selected; if the data is
                // null, the list is still redrawn.
                var select = i1 == i
                item.isSelect = select
                item.isJumpToActivity= false
                i1++
            }
        }
        activity.getMBinding().recyclerView.adapter?.notifyDataSetChanged()
    }
}

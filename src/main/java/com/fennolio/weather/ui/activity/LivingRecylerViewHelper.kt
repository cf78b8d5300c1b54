package com.fennolio.weather.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.LivingBean
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical

/**
 * Shows the life indices as a 4-column grid: the index name over its short text. The adapter keeps
 * the given list, so refilling it and calling notifyDataSetChanged updates the grid. A tap opens the
 * index's detail screen.
 */
class LivingRecylerViewHelper(private val rv: RecyclerView, private val list: ArrayList<LivingBean>) {
    fun initRV() {
        rv.vertical(4)
        rv.bindData(list, R.layout.item_living_grid) { holder, bean, _ ->
            holder.setText(R.id.tvLivingName, WeatherUtil.liveToName(bean.type ?: ""))
            holder.setText(R.id.tvLivingDesc, bean.desc)
            holder.itemView.noDoubleClick {
                LivingDetailActivity.startActivity(rv.context, bean)
            }
        }
    }
}

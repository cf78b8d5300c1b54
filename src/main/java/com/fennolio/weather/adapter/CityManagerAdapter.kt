/*
 * Shows the saved cities as rows with the city name, a location marker for the local city, a
 * delete icon in edit mode, and today's high/low temperature and weather icon. The temperature
 * comes from the cache read by WeatherSkyUtils, and the "now_" cache from WeatherUtils is read
 * only when the first returns nothing. Dragging calls move for each step, which reorders mData in
 * place, and dragFinish then passes the reordered list to onSort. Delete taps and row clicks go to
 * listener.
 */
package com.fennolio.weather.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.databinding.ItemCityManagerBinding
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.jy.common.ext.gone
import com.jy.common.ext.visible
import com.zd.kltq.bean.CityInfoBean
import java.util.Collections

class CityManagerAdapter(
    val mData: ArrayList<CityInfoBean>,
    var onSort: ((ArrayList<CityInfoBean>) -> Unit)? = null
) :
    RecyclerView.Adapter<CityManagerAdapter.ViewHolder>(), IDragSort {
    //是否是编辑模式
    var isEdit: Boolean = false

    /**
     * Moves one item by swapping neighbours one step at a time, so the rows in between each shift
     * by one. For example, moving from 1 to 3 swaps (1,2) and then (2,3): the item ends at 3 and
     * the old items 2 and 3 end at 1 and 2.
     */
    override fun move(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(mData, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(mData, i, i - 1)
            }
        }
        // Called after the list is reordered, so the RecyclerView animates the moved row to match
        // mData.
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Receives delete taps and row clicks. While it is null, both are ignored.
     */
    var listener: OnCityRemoveListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[holder.adapterPosition]
        StringBuilder().append(item.areacn)
        holder.binding.tvItemCity.text = StringBuilder().append(item.areacn).toString()
        holder.binding.rightx.gone()
        if (isEdit) {
            holder.binding.closeICON.visible()
        } else {
            //默认不显示删除图标
            holder.binding.closeICON.gone()
        }
        if (item.isLocal) {
            holder.binding.locationICON.visible()
        } else {
            holder.binding.locationICON.gone()
        }

        // Becomes true whenever the first cache returns a bean, even if no entry matches today, so
        // the "now_" cache is then skipped.
        var isSet = false
        val queryBean: QueryBean? = WeatherSkyUtils.getQueryBean(item.code.toString())
        if (queryBean != null) {
            for (dailyTemperature in queryBean.result.daily.temperature) {
                // Matches today by date prefix. Values are parsed as floats and truncated, so
                // "23.7" shows as 23.
                if (dailyTemperature.date.startsWith(DateFUtils.getToday())) {
                    //当天
                    val max = dailyTemperature.max.toFloat().toInt().toString()
                    val min = dailyTemperature.min.toFloat().toInt().toString().toString()
                    holder.binding.weatherTv.text = "$max°/$min°"
                    holder.binding.sunIcon.setImageResourceName(queryBean.result.realtime.res)
                }
            }
            isSet = true
        }
        //没有取到时再查 now_ 缓存
        if (!isSet) {
            val queryBean: QueryBean? = WeatherUtils.getQueryBean("now_${item.code}")
            if (queryBean != null) {
                if (queryBean.result.daily.temperature != null) {
                    for (dailyTemperature in queryBean.result.daily.temperature) {
                        if (dailyTemperature.date.startsWith(DateFUtils.getToday())) {
                            //当天
                            val max = dailyTemperature.max.toFloat().toInt().toString()
                            val min = dailyTemperature.min.toFloat().toInt().toString().toString()
                            holder.binding.weatherTv.text = "$max°/$min°"
                            holder.binding.sunIcon.setImageResourceName(queryBean.result.realtime.res)
                        }
                    }
                }
            }
        }

        // Uses the holder's position at click time, so a row that was dragged reports its current
        // index.
        holder.binding.closeICON.setOnClickListener {
            listener?.onCityRemove(holder.adapterPosition)
        }
        holder.itemView.setOnClickListener {
            // Row clicks do nothing in edit mode. Otherwise they pass the item and position
            // captured at bind time.
            if (!isEdit) {
                listener?.onClick(item, position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = ItemCityManagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Passes the same mData list instance that move reordered.
     */
    override fun dragFinish() {
        onSort?.invoke(mData)
    }

    class ViewHolder(val binding: ItemCityManagerBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnCityRemoveListener {
        fun onCityRemove(pos: Int)

        fun onClick(bean: CityInfoBean, pos: Int)
    }

}

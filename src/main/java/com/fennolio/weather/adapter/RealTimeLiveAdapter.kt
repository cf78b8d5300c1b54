package com.fennolio.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.lib.utils.IconUtils
import com.fennolio.weather.R
import com.fennolio.weather.bean.RealWeatherIndexBean
import com.fennolio.weather.ui.activity.WeatherDetailActivity
import com.fennolio.weather.utils.CityUtils
import com.jy.common.Tools

/**
 * Realtime index cards of the city page. Each item of the list is one row of cells (icon, value,
 * name, description); the adapter holds the caller's list, which the caller refills in place. A cell
 * opens today's detail page at its own section.
 */
class RealTimeLiveAdapter(private val list: ArrayList<List<RealWeatherIndexBean>>) :
    RecyclerView.Adapter<RealTimeLiveAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.layoutParams = RecyclerView.LayoutParams(
            parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(row)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        val inflater = LayoutInflater.from(row.context)
        for (bean in list[position]) {
            val cell = inflater.inflate(R.layout.item_real_time_live, row, false)
            cell.findViewById<ImageView>(R.id.liveIcon)
                .setImageResource(IconUtils.getDrawableRes(row.context, bean.res, R.drawable.live_weather_icon_humidity))
            cell.findViewById<TextView>(R.id.liveValue).text = bean.values
            cell.findViewById<TextView>(R.id.liveName).text = bean.name
            cell.findViewById<TextView>(R.id.liveDescText).text = bean.desc
            // The bean's type (humidity, ultraviolet, visibility) names the section of today's
            // detail page to open on.
            cell.setOnClickListener {
                WeatherDetailActivity.startActivity(row.context, CityUtils.getCurrentCityID(), Tools.today(), bean.type)
            }
            row.addView(cell)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

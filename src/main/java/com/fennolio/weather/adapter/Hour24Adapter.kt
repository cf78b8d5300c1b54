package com.fennolio.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.lib.utils.IconUtils
import com.fennolio.weather.R
import com.fennolio.weather.bean.Hourly
import com.jy.utils.call.NoDoubleClick

/**
 * The 24-hour strip of the city page: time, weather icon, temperature (or the sunrise/sunset
 * label the view model puts in temp), air quality on its colour, wind. A tap calls the click set
 * with setOnClick.
 */
class Hour24Adapter(private var list: ArrayList<Hourly>, private var cityId: String) :
    RecyclerView.Adapter<Hour24Adapter.ViewHolder>() {

    private var onClick: NoDoubleClick? = null

    fun setCityId(cityId: String): Hour24Adapter {
        this.cityId = cityId
        return this
    }

    fun setList(list: ArrayList<Hourly>): Hour24Adapter {
        this.list = list
        notifyDataSetChanged()
        return this
    }

    fun setOnClick(onClick: NoDoubleClick) {
        this.onClick = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hour24, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        val context = holder.itemView.context
        holder.time.text = bean.fxTimeStr
        holder.icon.setImageResource(IconUtils.getDrawableRes(context, bean.dayStr, R.drawable.icon_100d))
        // Sunrise and sunset rows carry their label in temp instead of a number.
        holder.temp.text = if (bean.temp.toDoubleOrNull() != null) bean.temp + "°" else bean.temp
        holder.air.text = bean.airQuaStr
        holder.air.setBackgroundColor(bean.airQuaColor)
        holder.wind.text = bean.windSpeed
        holder.itemView.setOnClickListener(onClick)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.hour24Time)
        val icon: ImageView = itemView.findViewById(R.id.hour24Icon)
        val temp: TextView = itemView.findViewById(R.id.hour24Temp)
        val air: TextView = itemView.findViewById(R.id.hour24Air)
        val wind: TextView = itemView.findViewById(R.id.hour24Wind)
    }
}

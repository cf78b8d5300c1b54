/*
 * Binds each day of a 15-day forecast to a row showing the weekday, date, day and night sky text
 * and icons, low and high temperature, and wind direction and level. Each row's tempChart draws
 * its part of the temperature curve. It uses the shared range from setRange and the temperatures
 * of the neighbouring days, so the rows join into one continuous line.
 */
package com.fennolio.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.ItemForecast15Binding
import com.fennolio.weather.utils.DateFUtils

class Forecast15dAdapter(val context: Context, val datas: List<Weather15DayBean>, val cityCode: String) :
    RecyclerView.Adapter<Forecast15dAdapter.ViewHolder>() {

    /**
     * Shared vertical scale for every row's chart. It stays at 0 until setRange is called.
     */
    private var mMin = 0f
    private var mMax = 0f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = ItemForecast15Binding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class ViewHolder(val binding: ItemForecast15Binding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Stores the range and rebinds all rows, so every chart is redrawn on the same scale.
     */
    fun setRange(min: Float, max: Float) {
        mMin = min
        mMax = max
        notifyDataSetChanged()
    }


    /**
     * The first row gets no previous day and the last row gets no next day, so the curve has open
     * ends there.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        holder.binding.apply {
            tvWeek.text = data.whichDay
            tvDate.text = DateFUtils.getDateMM_spot_dd(data.date)
            tvDayDesc.text = WeatherUtil.convertToText(data.skycon_08h_20h.value)
            lowTemp.text = StringBuilder().append(data.temperature.min).append("°").toString()
            hightTemp.text = StringBuilder().append(data.temperature.max).append("°").toString()
            // The day half uses skycon_08h_20h and the night half uses skycon_20h_32h.
            ivDay.setImageResourceName(data.skycon_08h_20h.res)
            ivNight.setImageResourceName(data.skycon_20h_32h.res)
            tvNightDesc.text = WeatherUtil.convertToText(data.skycon_20h_32h.value)
            tvWind.text = StringBuilder().append(WeatherUtil.windDirection(data.wind.avg.direction)).append("风").toString()
            // Converts the average wind speed to a level and appends the unit suffix.
            tvWindScale.text =
                StringBuilder().append(WeatherUtil.windLevel(data.wind.avg.speed).toString()).append("级").toString()
            // 曲线需要前一天、当天和后一天的温度
            tempChart.setData(
                mMin,
                mMax,
                if (position == 0) null else datas[position - 1].temperature,
                data.temperature,
                if (position == datas.size - 1) null else datas[position + 1].temperature
            )
        }
    }

}

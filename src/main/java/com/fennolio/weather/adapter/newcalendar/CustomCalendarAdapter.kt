package com.fennolio.weather.adapter.newcalendar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.weather.bean.FortyWeatherBean
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.view.calendar.CalculationDateForPostionTools
import com.fennolio.weather.view.calendar.CalendarView
import com.fennolio.weather.view.calendar.CustomDate
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The month pages of the 40-day calendar. A tapped day becomes the chosen one and is passed to
 * onDayClick.
 */
class CustomCalendarAdapter(private val onDayClick: (CustomDate) -> Unit) :
    RecyclerView.Adapter<CustomCalendarAdapter.Holder>() {

    private val days = HashMap<String, FortyWeatherBean>()
    private var selected: String? = null

    class Holder(val calendarView: CalendarView) : RecyclerView.ViewHolder(calendarView)

    /** The 40-day forecast; each day is shown on the date of its timestamp (seconds). */
    fun setData(list: List<FortyWeatherBean>?) {
        days.clear()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        list?.forEach { days[it.timeyyyyMMdd ?: format.format(it.timestamp * 1000)] = it }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CalendarView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(DateFUtils.getServerDate())
        holder.calendarView.setMonth(
            CalculationDateForPostionTools.getPageDate(position), days, selected, today
        ) {
            selected = it.key()
            notifyDataSetChanged()
            onDayClick(it)
        }
    }

    override fun getItemCount(): Int =
        CalculationDateForPostionTools.totalPageNumber(DateFUtils.getServerDate())
}

/*
 * Lists city search results as single text lines and colours the first match of searchText in each
 * line. Each CityBean's cityName is split at a dash and the two parts are reordered, with
 * adminArea and cnty joined after them. A tap hands the bound CityBean to onCityChecked.
 */
package com.fennolio.weather.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fennolio.weather.R
import com.fennolio.weather.bean.CityBean
import com.fennolio.weather.databinding.ItemSearchingBinding

class SearchAdapter(
    private val mContext: Context,
    private val data: List<CityBean>,
    private val searchText: String,
    private val onCityChecked: (city: CityBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = myViewHolder as ViewHolder
        val bean = data[position]
        var s = bean.cityName
        // cityName is expected to hold two parts around a dash. For example, "A-B" gives city1 "A"
        // and city2 "B", shown as "B，A，…" with full-width commas.
        val dashIndex = s.indexOf("-")
        val city1 = s.substring(0, dashIndex)
        val city2 = s.substring(dashIndex + 1)
        s = city2 + "，" + city1 + "，" + bean.adminArea + "，" + bean.cnty
        // With no adminArea the line is just the three parts, so no empty segment appears between
        // the commas.
        if (TextUtils.isEmpty(bean.adminArea)) {
            s = city2 + "，" + city1 + "，" + bean.cnty
        }
        if (!TextUtils.isEmpty(s)) {
            holder.binding.tvCity.text = s
            // Only the first occurrence is coloured, from indexOf to indexOf plus the query
            // length. When there is no match, the plain text set above stays.
            if (s.contains(searchText)) {
                val index = s.indexOf(searchText)
                val from = SpannableString(s)
                from.setSpan(
                    ForegroundColorSpan(mContext.resources.getColor(R.color.light_text_color)),
                    index,
                    index + searchText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.binding.tvCity.text = from
            }
        }

        // The listener reads data at the position captured during this bind.
        holder.itemView.setOnClickListener {
            onCityChecked(data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding =
            ItemSearchingBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemSearchingBinding) :
        RecyclerView.ViewHolder(binding.root)

}

package com.fennolio.weather.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.weather.R
import com.fennolio.weather.bean.NewsBean

/**
 * News titles at the bottom of the city page. Type "2" marks the last, "more" entry, which is
 * shown in the link colour. The adapter holds the caller's list, which the caller refills.
 */
class NewsAdapter(private val list: ArrayList<NewsBean>) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false) as TextView)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.title.text = bean.title
        holder.title.setTextColor(Color.parseColor(if (bean.type == "2") "#1ABBEB" else "#20272A"))
    }

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}

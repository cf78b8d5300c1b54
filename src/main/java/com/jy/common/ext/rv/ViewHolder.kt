package com.jy.common.ext.rv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {

    fun getView(id: Int): View = convertView.findViewById(id)

    @JvmName("getViewAs")
    fun <T : View> getView(id: Int): T = convertView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) {
        convertView.findViewById<TextView>(id).text = text
    }
}

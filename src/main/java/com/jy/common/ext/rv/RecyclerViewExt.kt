package com.jy.common.ext.rv

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list, or a vertical grid of span columns. */
fun RecyclerView.vertical(span: Int = 1): RecyclerView {
    layoutManager = if (span > 1) GridLayoutManager(context, span) else LinearLayoutManager(context)
    return this
}

fun RecyclerView.horizontal(): RecyclerView {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    return this
}

/**
 * Shows outData with one layoutResId per row; bind fills a row. The adapter keeps the list itself, so
 * changes to it show after notifyDataSetChanged.
 */
fun <T> RecyclerView.bindData(outData: List<T>, layoutResId: Int, bind: (ViewHolder, T, Int) -> Unit): RecyclerView {
    adapter = object : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bind(holder, outData[position], position)
        }

        override fun getItemCount(): Int = outData.size
    }
    return this
}

package com.fennolio.weather.adapter

/**
 * A list that can be reordered by dragging: move is called for each step of a drag, dragFinish
 * once the row is let go.
 */
interface IDragSort {
    fun move(fromPosition: Int, toPosition: Int)

    fun dragFinish()
}

package com.fennolio.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of dots, one per page, the active one filled darker. */
class PageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var count = 0
    private var active = 0
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setMarkersCount(count: Int) {
        this.count = count
        invalidate()
    }

    fun setActiveMarker(position: Int) {
        active = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val r = 3 * density
        val gap = 10 * density
        var x = (width - (count - 1) * gap) / 2f
        for (i in 0 until count) {
            paint.color = if (i == active) Color.parseColor("#399FFD") else Color.parseColor("#D8D8D8")
            canvas.drawCircle(x, height / 2f, r, paint)
            x += gap
        }
    }
}

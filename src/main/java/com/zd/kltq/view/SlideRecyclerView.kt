package com.zd.kltq.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A vertical list whose rows slide left to show a menu. A row is a ViewGroup whose first child
 * fills the row and whose other children (the menu) lie past its right edge; sliding scrolls the
 * row by up to the menu's width. One menu is open at a time; the row at notAllowSlideIndex does
 * not slide.
 */
class SlideRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var notAllowSlideIndex = -1

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var sliding = false

    /** The row under the finger that may slide. */
    private var touchedRow: ViewGroup? = null

    /** The row whose menu is open. */
    private var openRow: ViewGroup? = null

    /** The row at this adapter position can't slide; -1 for none. */
    fun setNotAllowSlideIndex(index: Int) {
        notAllowSlideIndex = index
    }

    /** Closes the open menu (and any row left slid). */
    fun closeMenu() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.scrollX != 0) {
                child.scrollTo(0, 0)
            }
        }
        openRow = null
    }

    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        // A row leaving the list is reset so it is reused closed.
        if (child.scrollX != 0) {
            child.scrollTo(0, 0)
        }
        if (openRow == child) openRow = null
    }

    private fun menuWidth(row: ViewGroup): Int {
        var width = 0
        for (i in 1 until row.childCount) {
            val child = row.getChildAt(i)
            if (child.visibility != View.GONE) {
                width += child.width
            }
        }
        return width
    }

    private fun slidableRowAt(x: Float, y: Float): ViewGroup? {
        val child = findChildViewUnder(x, y) ?: return null
        if (child !is ViewGroup || child.childCount < 2) return null
        val position = getChildAdapterPosition(child)
        if (position == NO_POSITION || position == notAllowSlideIndex) return null
        return child
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                lastX = e.x
                sliding = false
                touchedRow = slidableRowAt(e.x, e.y)
                // A touch anywhere but on the open row only closes its menu: the gesture is taken
                // here, so it clicks nothing.
                if (openRow != null && openRow != touchedRow) {
                    closeMenu()
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                if (touchedRow != null && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    sliding = true
                    lastX = e.x
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val row = touchedRow
        if (!sliding || row == null) {
            return super.onTouchEvent(e)
        }
        val maxScroll = menuWidth(row)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val scroll = (row.scrollX + (lastX - e.x)).toInt().coerceIn(0, maxScroll)
                row.scrollTo(scroll, 0)
                lastX = e.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Past half the menu it snaps open, otherwise closed.
                if (maxScroll > 0 && row.scrollX > maxScroll / 2) {
                    row.scrollTo(maxScroll, 0)
                    openRow = row
                } else {
                    row.scrollTo(0, 0)
                    if (openRow == row) openRow = null
                }
                sliding = false
                touchedRow = null
            }
        }
        return true
    }
}

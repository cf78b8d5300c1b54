package com.jy.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A one-line text view that shrinks its text size until the text fits its width. */
class SingleLineZoomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val maxSize = textSize

    init {
        maxLines = 1
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fit(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit(w)
    }

    private fun fit(viewWidth: Int) {
        val avail = viewWidth - paddingLeft - paddingRight
        if (avail <= 0) return
        var size = maxSize
        paint.textSize = size
        val minSize = maxSize / 2
        val content = text?.toString() ?: ""
        while (size > minSize && paint.measureText(content) > avail) {
            size -= 1f
            paint.textSize = size
        }
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size)
    }
}

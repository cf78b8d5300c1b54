package com.jy.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view sized to its glyphs' bounds: no extra font padding above and below the text. */
class BoundsTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        includeFontPadding = false
    }
}

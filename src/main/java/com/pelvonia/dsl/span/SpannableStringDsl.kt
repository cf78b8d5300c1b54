package com.pelvonia.dsl.span

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/**
 * Builds the TextView's text from pieces, each with its own colour and click, and makes the
 * clickable pieces receive taps.
 */
fun TextView.buildSpannableString(init: DslSpannableStringBuilder.() -> Unit) {
    val spanStringBuilderImpl = DslSpannableStringBuilderImpl()
    spanStringBuilderImpl.init()
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    text = spanStringBuilderImpl.build()
}

interface DslSpannableStringBuilder {
    fun addText(text: String, method: (DslSpanBuilder.() -> Unit)? = null)

    fun append(text: String, method: (DslSpanBuilder.() -> Unit)? = null)

    /** Adds the pieces that [block] builds. */
    fun span(block: DslSpannableStringBuilder.() -> Unit)
}

interface DslSpanBuilder {
    /** Colour as "#RRGGBB" text. */
    fun setColor(color: String)

    var textColor: Int

    fun onClick(onClick: (View) -> Unit)

    fun clickSpan(onClick: (View) -> Unit)
}

private class DslSpannableStringBuilderImpl : DslSpannableStringBuilder {
    private val builder = SpannableStringBuilder()

    override fun addText(text: String, method: (DslSpanBuilder.() -> Unit)?) {
        val start = builder.length
        builder.append(text)
        val spanBuilder = DslSpanBuilderImpl()
        method?.let { spanBuilder.it() }
        spanBuilder.apply {
            onClickSpan?.let {
                builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            foregroundColorSpan?.let {
                builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    override fun append(text: String, method: (DslSpanBuilder.() -> Unit)?) = addText(text, method)

    override fun span(block: DslSpannableStringBuilder.() -> Unit) {
        block()
    }

    fun build(): SpannableStringBuilder = builder
}

private class DslSpanBuilderImpl : DslSpanBuilder {
    var foregroundColorSpan: ForegroundColorSpan? = null
    var onClickSpan: ClickableSpan? = null

    override fun setColor(color: String) {
        textColor = Color.parseColor(color)
    }

    override var textColor: Int = 0
        set(value) {
            field = value
            foregroundColorSpan = ForegroundColorSpan(value)
        }

    override fun onClick(onClick: (View) -> Unit) {
        onClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The piece keeps its own colour; no link underline.
                ds.isUnderlineText = false
            }
        }
    }

    override fun clickSpan(onClick: (View) -> Unit) = onClick(onClick)
}

/*
 * An image view that keeps the last icon code it was given, so that applySkin can reload the day
 * icon for that code after a skin change.
 */
package com.fennolio.weather.view.plugin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fennolio.lib.utils.IconUtils
import com.fennolio.plugin_lib.SkinViewSupport

class PluginImageView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), SkinViewSupport {

    private var iconCode: String? = null

    override fun applySkin() {
        // Until setImageResourceName stores a code, applySkin leaves the current drawable
        // unchanged.
        iconCode?.let {
            setImageDrawable(IconUtils.getDayIcon(context, it))
        }
    }

    fun setImageResourceName(iconDay: String) {
        iconCode = iconDay
        setImageDrawable(IconUtils.getDayIcon(context, iconDay))
    }

}

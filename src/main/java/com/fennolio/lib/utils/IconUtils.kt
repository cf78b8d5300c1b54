package com.fennolio.lib.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import com.fennolio.lib.R
import com.fennolio.lib.bean.SunTime
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Drawables and other resources looked up by name (weather icons "icon_NNN[d|n]", air levels
 * "<level>_bg", backgrounds "bg_<skycon>"), and whether it is day at a place and time.
 */
object IconUtils {

    fun getRes(context: Context, type: String, name: String?, def: Int): Int {
        if (name.isNullOrEmpty()) return def
        val id = context.resources.getIdentifier(name, type, context.packageName)
        return if (id == 0) def else id
    }

    fun getDrawableRes(context: Context, name: String?, def: Int): Int = getRes(context, "drawable", name, def)

    fun getDayIconRes(context: Context, name: String?): Int? {
        val id = getRes(context, "drawable", name, 0)
        return if (id == 0) null else id
    }

    fun getDayIcon(context: Context, name: String?): Drawable? =
        getDayIconRes(context, name)?.let { context.getDrawable(it) }

    fun getDayIcon(context: Context, name: String?, def: Int): Drawable =
        context.getDrawable(getDrawableRes(context, name, def))!!

    @JvmStatic
    fun getIcon(context: Context, name: String?): Drawable? = getDayIcon(context, name)

    @JvmName("contextGetDayIcon")
    fun Context.getDayIcon(name: String?, def: Int): Drawable = getDayIcon(this, name, def)

    @JvmName("contextGetDrawableRes")
    fun Context.getDrawableRes(name: String?, def: Int): Int = getDrawableRes(this, name, def)

    fun getDefaultBg(): Int = R.drawable.bg_default

    /**
     * The page background for a skycon code, e.g. CLEAR_NIGHT gives bg_clear_night; a code without
     * its own background gives the default one of the day or the night.
     */
    fun getBg(activity: Activity, sky: String, isDay: Boolean): Drawable {
        val def = if (isDay) getDefaultBg() else R.drawable.bg_default_night
        return activity.getDrawable(getDrawableRes(activity, "bg_" + sky.lowercase(), def))!!
    }

    /**
     * Whether [time] ("HH:mm…") on [date] ("yyyy-MM-dd") lies between that day's sunrise and sunset
     * in [astro]; without that day, 06:00 to 18:00.
     */
    fun isDay(date: String, time: String, astro: List<SunTime>?): Boolean {
        val hm = time.take(5)
        val day = astro?.firstOrNull { it.date.startsWith(date) }
        val sunrise = day?.sunrise?.time?.take(5) ?: "06:00"
        val sunset = day?.sunset?.time?.take(5) ?: "18:00"
        return hm >= sunrise && hm < sunset
    }

    /**
     * Whether it is day now, by the sunrise and sunset of [date] in the city's stored forecast.
     */
    fun isDay2(cityCode: String, date: String): Boolean =
        isDay(date, SimpleDateFormat("HH:mm").format(Date()), SunSetUtils.getSunSet(cityCode))

    /** Whether it is day now in the city, by today's sunrise and sunset. */
    fun isDay3(cityCode: String): Boolean = isDay2(cityCode, SimpleDateFormat("yyyy-MM-dd").format(Date()))
}

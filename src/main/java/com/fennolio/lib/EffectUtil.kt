/*
 * Picks and builds an animated weather background Drawable for a weather code and a city.
 * WeatherUtil.convert maps the raw code to an integer type, and that type selects one when branch.
 * For the branches that have both day and night art, IconUtils.isDay2 with today's value from
 * Tools decides which to use. Each branch loads its images from the given Context and passes them,
 * sometimes with an integer variant or scale arguments, to one of the specialeffects Drawable
 * classes. Types with no branch yield null, so callers must handle having no effect.
 */
package com.fennolio.lib

import android.content.Context
import android.graphics.drawable.Drawable
import com.fennolio.lib.specialeffects.EffectCloudDrawable
import com.fennolio.lib.specialeffects.EffectHazeDrawable
import com.fennolio.lib.specialeffects.EffectLightningRainDrawable
import com.fennolio.lib.specialeffects.EffectNightDrawable
import com.fennolio.lib.specialeffects.EffectRainDrawable
import com.fennolio.lib.specialeffects.EffectScaleDrawable
import com.fennolio.lib.specialeffects.EffectSnow2Drawable
import com.fennolio.lib.specialeffects.EffectSunDrawable
import com.fennolio.lib.specialeffects.WindDrawable
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.jy.common.Tools

/**
 * Holds no state; all the work is in the companion function, which is called as
 * EffectUtil.getEffect without an instance.
 */
class EffectUtil {
    companion object {
        /**
         * Returns an effect Drawable built on each call from the context's resources, or null when
         * the converted type matches no branch; cityCode is used only for the day or night
         * decision.
         */
        fun getEffect(context: Context, code: String, cityCode:String): Drawable? {
            // This is computed once up front, although only types 1, 2 and 91 read it, so the
            // isDay2 lookup runs on every call, including calls that end in null.
            val isDay = IconUtils.isDay2(cityCode, Tools.today());

            // The converted value is bound to weatherType so the haze branch can forward it; the
            // subject is an Int, so branches match by plain number.
            return when (val weatherType = WeatherUtil.convert(code)) {

                111 -> {  // 风
                    val leaf = R.drawable.fengye_sc
                    // WindDrawable takes the resource id itself rather than a loaded Drawable,
                    // plus the argument 12, so this branch does no Context lookup.
                    WindDrawable(leaf,12)
                }
                1 -> { // 晴天
                    // Day gets a sun with a ring image, and night gets a star image with a second
                    // image, each through its own effect class.
                    if (isDay) {
                        val sun = context.resources.getDrawable(R.drawable.sun_icon)
                        val quanQuan = context.resources.getDrawable(R.drawable.sun_quan)
                        EffectSunDrawable(sun, quanQuan)
                    } else {
                        val star = context.resources.getDrawable(R.drawable.star_night)
                        val liuXin = context.resources.getDrawable(R.drawable.liuxing)
                        EffectNightDrawable(star, liuXin)
                    }
                }
                // Three types share this branch; passing weatherType lets EffectHazeDrawable tell
                // 8, 82 and 81 apart while they all use the same haze and mask images.
                8, 82, 81->{//浮尘
                    var haze = context.resources.getDrawable(R.drawable.hiuchen1);
                    var mask = context.resources.getDrawable(R.drawable.wumai_bg);
                    EffectHazeDrawable(haze,weatherType,mask)
                }
                2 -> { // 阴天

                    // The day variant passes four cloud images and the night variant three, so
                    // EffectCloudDrawable receives arrays of different lengths.
                    if (isDay) {
                        val cloud1 = context.resources.getDrawable(R.drawable.cloudy_day_1)
                        val cloud2 = context.resources.getDrawable(R.drawable.cloudy_day_2)
                        val cloud3 = context.resources.getDrawable(R.drawable.cloudy_day_3)
                        val cloud4 = context.resources.getDrawable(R.drawable.cloudy_day_4)
                        EffectCloudDrawable(arrayOf(cloud1, cloud2, cloud3, cloud4))
                    } else {
                        val cloud1 = context.resources.getDrawable(R.drawable.cloudy_night1)
                        val cloud2 = context.resources.getDrawable(R.drawable.cloudy_night2)
                        val cloud3 = context.resources.getDrawable(R.drawable.cloudy_night3)
                        EffectCloudDrawable(arrayOf(cloud1, cloud2, cloud3))
                    }
                }
                // Uses the same cloud effect class as type 2, but with fog cloud images and no day
                // or night split.
                3 -> { // 雾
                    val cloud1 = context.resources.getDrawable(R.drawable.fog_cloud_1)
                    val cloud2 = context.resources.getDrawable(R.drawable.fog_cloud_2)
                    val cloud3 = context.resources.getDrawable(R.drawable.fog_cloud_3)
                    EffectCloudDrawable(arrayOf(cloud1, cloud2, cloud3))
                }
                // Types 4 and 40 use the same four drop sizes, s through xl, and differ only in
                // the first argument, which is 1 here and 0 for type 40.
                4 -> { // 小雨

                    val rain1 = context.resources.getDrawable(R.drawable.raindrop_s)
                    val rain2 = context.resources.getDrawable(R.drawable.raindrop_m)
                    val rain3 = context.resources.getDrawable(R.drawable.raindrop_l)
                    val rain4 = context.resources.getDrawable(R.drawable.raindrop_xl)
                    EffectRainDrawable(1,arrayOf(rain1, rain2, rain3, rain4))
                }
                40 -> {

                    val rain1 = context.resources.getDrawable(R.drawable.raindrop_s)
                    val rain2 = context.resources.getDrawable(R.drawable.raindrop_m)
                    val rain3 = context.resources.getDrawable(R.drawable.raindrop_l)
                    val rain4 = context.resources.getDrawable(R.drawable.raindrop_xl)
                    EffectRainDrawable(0,arrayOf(rain1, rain2, rain3, rain4))
                }
                // Shifts the drop set one size up, m through 2xl, and passes 2 as the first
                // argument.
                42 -> {

                    val rain1 = context.resources.getDrawable(R.drawable.raindrop_m)
                    val rain2 = context.resources.getDrawable(R.drawable.raindrop_l)
                    val rain3 = context.resources.getDrawable(R.drawable.raindrop_xl)
                    val rain4 = context.resources.getDrawable(R.drawable.raindrop_2xl)
                    EffectRainDrawable(2,arrayOf(rain1, rain2, rain3, rain4))
                }
                // Reuses the type 42 drop set and the argument 2, and adds two lightning images,
                // which EffectLightningRainDrawable takes ahead of the rain parameters.
                5 -> { //雷阵雨

                    val lightning1 = context.resources.getDrawable(R.drawable.lightning_1)
                    val lightning2 = context.resources.getDrawable(R.drawable.lightning_2)

                    val rain1 = context.resources.getDrawable(R.drawable.raindrop_m)
                    val rain2 = context.resources.getDrawable(R.drawable.raindrop_l)
                    val rain3 = context.resources.getDrawable(R.drawable.raindrop_xl)
                    val rain4 = context.resources.getDrawable(R.drawable.raindrop_2xl)
                    EffectLightningRainDrawable(lightning1, lightning2,2, arrayOf(rain1, rain2, rain3, rain4))
                }

                // All four snow branches load the same five images in the same order and differ
                // only in the first argument: type 6 passes 0, while 61, 62 and 63 each pass their
                // own type number.
                6 -> { //小雪
                    val snow1 = context.resources.getDrawable(R.drawable.snowflake_s)
                    val snow2 = context.resources.getDrawable(R.drawable.snowflake_xl)
                    val snow3 = context.resources.getDrawable(R.drawable.snowflake_xxl)
                    val snow4 = context.resources.getDrawable(R.drawable.snow_flower_22)
                    val snow5 = context.resources.getDrawable(R.drawable.snowflake_m)
                    EffectSnow2Drawable(0,arrayOf(snow1, snow2, snow3, snow4,snow5))
                }

                61 -> { //小雪
                    val snow1 = context.resources.getDrawable(R.drawable.snowflake_s)
                    val snow2 = context.resources.getDrawable(R.drawable.snowflake_xl)
                    val snow3 = context.resources.getDrawable(R.drawable.snowflake_xxl)
                    val snow4 = context.resources.getDrawable(R.drawable.snow_flower_22)
                    val snow5 = context.resources.getDrawable(R.drawable.snowflake_m)
                    EffectSnow2Drawable(61,arrayOf(snow1, snow2, snow3, snow4,snow5))
                }
                62 -> { //大雪
                    val snow1 = context.resources.getDrawable(R.drawable.snowflake_s)
                    val snow2 = context.resources.getDrawable(R.drawable.snowflake_xl)
                    val snow3 = context.resources.getDrawable(R.drawable.snowflake_xxl)
                    val snow4 = context.resources.getDrawable(R.drawable.snow_flower_22)
                    val snow5 = context.resources.getDrawable(R.drawable.snowflake_m)
                    EffectSnow2Drawable(62,arrayOf(snow1, snow2, snow3, snow4,snow5))
                }

                63  -> { //暴雪
                    val snow1 = context.resources.getDrawable(R.drawable.snowflake_s)
                    val snow2 = context.resources.getDrawable(R.drawable.snowflake_xl)
                    val snow3 = context.resources.getDrawable(R.drawable.snowflake_xxl)
                    val snow4 = context.resources.getDrawable(R.drawable.snow_flower_22)
                    val snow5 = context.resources.getDrawable(R.drawable.snowflake_m)
                    EffectSnow2Drawable(63,arrayOf(snow1, snow2, snow3, snow4,snow5))
                }

                91 -> { //沙尘
                    // Only the day image gets the extra arguments 0.8f and 2.0f; the night image
                    // uses the single-argument EffectScaleDrawable form.
                    if (isDay) {
                        val dust_fog = context.resources.getDrawable(R.drawable.sand_fog_d)
                        EffectScaleDrawable(arrayOf(dust_fog), 0.8f, 2.0f)
                    } else {
                        val dust_fog = context.resources.getDrawable(R.drawable.sand_fog_n)
                        EffectScaleDrawable(arrayOf(dust_fog))
                    }
                }

                // Unlike type 3, fog here goes through EffectScaleDrawable with two images,
                // fog_cloud and fog_cloud_3.
                7 -> {//雾
                    val cloud1 = context.resources.getDrawable(R.drawable.fog_cloud)
                    val cloud2 = context.resources.getDrawable(R.drawable.fog_cloud_3)
                    EffectScaleDrawable(arrayOf(cloud1, cloud2))
                }

                // Passes a single image to the single-argument EffectScaleDrawable form; any type
                // not matched above falls to the else branch and returns null.
                9 -> {//霾
                    val dust_fog = context.resources.getDrawable(R.drawable.dust_fog)
                    EffectScaleDrawable(arrayOf(dust_fog))
                }

                else -> null
            }

        }
    }
}

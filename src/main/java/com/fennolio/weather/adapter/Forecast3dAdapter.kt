/*
 * Shows a short daily forecast as a row of cards, one per Weather15DayBean, with the labels today,
 * tomorrow and after_t by position. onBindViewHolder has two paths. A placeholder bean
 * (isZhanWeiData) gets dashes and fixed widths taken from the screen width. A real bean gets its
 * temperature in the unit set in ContentUtil, a sky description from WeatherSkyUtils, an icon and
 * a click that opens WeatherDetailActivity for cityCode and the bean's date. Card widths and
 * margins are recomputed on every bind, so recycled views never keep an old size.
 */
package com.fennolio.weather.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.ItemForecastBinding
import com.fennolio.weather.ui.activity.WeatherDetailActivity
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.WeatherSkyUtils
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.utils.AppGlobals
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.Typefaces

class Forecast3dAdapter(val context: Context, val datas: List<Weather15DayBean>, val cityCode: String) :
    RecyclerView.Adapter<Forecast3dAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Position decides both the layout and the label. Position 1 is handled as the second card,
     * with no divider. Position 0 is the first card. Every other position gets the after_t text.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = datas[position]
        // Placeholder cards return early. Fonts, the day icon and the click handler are not set
        // here, so a recycled holder keeps whatever it had from an earlier bind.
        if (bean.isZhanWeiData) {
            holder.binding.tvWeek.text = "--"
            holder.binding.tvTemp.text = "--"
            holder.binding.tvDesc.text = "--"
            holder.binding.qualityIcon.setImageResource(R.drawable.home_air_quality)
            val layoutParams: ViewGroup.MarginLayoutParams =
                holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            if (position == 1) {
                layoutParams.leftMargin = DisplayUtil.dp2px(11F)
                layoutParams.rightMargin =
                    (holder.itemView.resources.displayMetrics.widthPixels * 0.05f).toInt()
                //默认整体占0.9 2个item之间间隔0.1 每个item占0.45  这里和上面保持占屏比一样
                layoutParams.width =
                    (holder.itemView.resources.displayMetrics.widthPixels * 0.45f).toInt()
            } else {
                // On a 1080-pixel-wide screen this card is 486 px wide with a 54 px left margin.
                // The inner leftLayout gets an extra 11dp right margin.
                layoutParams.width =
                    (holder.itemView.resources.displayMetrics.widthPixels * 0.45f).toInt()
                layoutParams.leftMargin =
                    (holder.itemView.resources.displayMetrics.widthPixels * 0.05f).toInt()
                layoutParams.rightMargin = 0

                val layoutParamsLeft: ViewGroup.MarginLayoutParams =
                    holder.binding.leftLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParamsLeft.rightMargin = DisplayUtil.dp2px(11F)
            }
            if (position == 1) {
                holder.binding.homeSplitLine.gone()
            }
            return
        }
        holder.binding.tvWeek.typeface =
            Typefaces.get(AppGlobals.getApplication(), "tq_songti.ttf")
        holder.binding.tvDesc.typeface = Typefaces.get(AppGlobals.getApplication(), "tq_songti.ttf")
        holder.binding.tvTemp.typeface =
            Typefaces.get(AppGlobals.getApplication(), "wanghanzong(1).ttf")

        // The temperature unit is checked on every bind, so changing the setting only takes effect
        // for rows that are bound again.
        if (ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag) {
            val min = WeatherUtil.getF(bean.temperature.min)
            val max = WeatherUtil.getF(bean.temperature.max)
            holder.binding.tvTemp.text = "$max/$min°F"
        } else {
            // Both branches truncate the Celsius value toward zero. For example, "23.0" and "23.6"
            // both become 23, shown as "23/18°C" with max first.
            val min =
                if (bean.temperature.min.endsWith(".0")) bean.temperature.min.toFloat()
                    .toInt().toString() else bean.temperature.min.toFloat().toInt()
            val max =
                if (bean.temperature.max.endsWith(".0")) bean.temperature.max.toFloat()
                    .toInt().toString() else bean.temperature.max.toFloat().toInt()
            holder.binding.tvTemp.text = "$max/$min°C"
        }
        // weatherChange is called first, then getWeatherChange is called for the same cityCode.
        // The lookup key is the part of the date string before the first "T".
        WeatherSkyUtils.weatherChange(
            cityCode, bean.skycon_08h_20h, bean.skycon_20h_32h
        )
        holder.binding.tvDesc.text =
            WeatherSkyUtils.getWeatherChange(cityCode, bean.temperature.date.split("T")[0])
        val layoutParams: ViewGroup.MarginLayoutParams =
            holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Two cards share 90% of the screen minus 22dp. If dp2px(22F) gives 66 on a 1080-pixel
        // screen, each card is (972 - 66) / 2 = 453 px wide.
        val itemWidth =
            (holder.itemView.resources.displayMetrics.widthPixels * 0.9 - DisplayUtil.dp2px(22F)) / 2f
        if (position == 1) {
            layoutParams.width = itemWidth.toInt()
            val layoutParamsLeft: ViewGroup.MarginLayoutParams =
                holder.binding.leftLayout.layoutParams as ViewGroup.MarginLayoutParams
        } else {
            // For cards other than position 1, leftLayout is the card width minus the 11dp right
            // margin. In the example above that is 453 - 33 = 420 px if dp2px(11F) gives 33.
            layoutParams.width = itemWidth.toInt()
            val lastWidth = layoutParams.width
            val layoutParamsLeft: ViewGroup.MarginLayoutParams =
                holder.binding.leftLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParamsLeft.rightMargin = DisplayUtil.dp2px(11F)
            layoutParamsLeft.width = (lastWidth - DisplayUtil.dp2px(11F))
        }
        // The divider is hidden at position 1 and shown at position 0. Other positions leave it as
        // it was, so its state there depends on the recycled view.
        if (position == 1) {
            holder.binding.homeSplitLine.gone()
        }

        holder.binding.iv3fDay.setImageResourceName(iconDay = bean.skyCon.res)
        when (position) {
            0 -> {
                holder.binding.tvWeek.text = context.getString(R.string.today)
                holder.binding.homeSplitLine.visible()
            }

            1 -> {
                holder.binding.tvWeek.text = context.getString(R.string.tomorrow)
            }

            else -> {
                holder.binding.tvWeek.text = context.getString(R.string.after_t)
            }
        }

        // The tap reports an event and then opens the detail screen. The slide transition is
        // applied right after the start call, which puts it on that launch. The cast requires the
        // adapter's context to be an Activity.
        holder.itemView.noDoubleClick {
            AliLogEvent.report("syjmtqclick")
            WeatherDetailActivity.startActivity(
                holder.itemView.context, cityCode, bean.temperature.date
            )
            //添加一个左滑的动画
            (context as Activity).overridePendingTransition(
                R.anim.slide_right_in,
                R.anim.slide_left_out
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemForecastBinding = ItemForecastBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ItemForecastBinding) :
        RecyclerView.ViewHolder(binding.root)

}

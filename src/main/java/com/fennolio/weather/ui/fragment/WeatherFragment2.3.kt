package com.fennolio.weather.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.Realtime
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.Home15dayListViewStubBinding
import com.fennolio.weather.databinding.ItemHome15dayBinding
import com.fennolio.weather.databinding.LayoutChartview15dVersion2Binding
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.view.CustomLinearLayoutManager
import com.fennolio.weather.view.SwitchCardView2
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.visible

@Keep
class WeatherFragment2 : BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {

    /**
     * Assigned only when the list is shown, and initHome15dayListRecView() reads it, so call that
     * only after one of the switch handlers has bound it.
     */
    private lateinit var home15dayListViewStubBinding: Home15dayListViewStubBinding
    private lateinit var layoutChartview15dBinding: LayoutChartview15dVersion2Binding

    private fun onSwitchBtnClick(ivSwitch: View) {
        val host = ivSwitch
        // The tag remembers which icon the switch button currently shows
        val tag = host.getTag(R.id.home15daylist)
        // A null tag (first click) falls through to the else branch, so the first click always
        // shows the list.
        if (tag != null && tag as Int == R.drawable.home_15_liebiao_btn) {
            host.setTag(R.id.home15daylist, R.drawable.home_15_qushi_btn)
            layoutChartview15dBinding.switchBtn.setImageResource(R.drawable.home_15_qushi_btn)

            layoutChartview15dBinding.horizontalScrollView2.visible()
            layoutChartview15dBinding.stub.gone()
        } else {
            host.setTag(R.id.home15daylist, R.drawable.home_15_liebiao_btn)
            layoutChartview15dBinding.switchBtn.setImageResource(R.drawable.home_15_liebiao_btn)

            // The else branch rebinds the list on every switch to it, so the adapter always uses
            // the current getMForecastList15() data.
            layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE
            layoutChartview15dBinding.stub.visible()

            // The stub is made visible first, so home15daylist can be found under it before
            // binding.
            home15dayListViewStubBinding =
                Home15dayListViewStubBinding.bind(layoutChartview15dBinding.stub.findViewById(R.id.home15daylist))
            initHome15dayListRecView()

        }
    }

    private fun onSiduoNengjianduChanged(it: SwitchCardView2.SIDUORNENGJIANDU) {
        if (it == SwitchCardView2.SIDUORNENGJIANDU.LEFT) {
            layoutChartview15dBinding.horizontalScrollView2.visible()

            layoutChartview15dBinding.stub.gone()
        } else if (it == SwitchCardView2.SIDUORNENGJIANDU.RIGHT) {
            layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE

            layoutChartview15dBinding.stub.visible()

            home15dayListViewStubBinding =
                Home15dayListViewStubBinding.bind(layoutChartview15dBinding.stub.findViewById(R.id.home15daylist))
            initHome15dayListRecView()

        }

    }


    private fun onRealtimeUpdated(realtime: Realtime) {
        // Other receivers match this action string exactly, including its case.
        requireContext().sendBroadcast(Intent("REfresh_notice_date"))
        showRealtime(realtime)

        showAirNow(realtime.air_quality)
    }


    private fun initHome15dayListRecView() {
        home15dayListViewStubBinding.recyclerView15Daylist.apply {
            layoutManager = CustomLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            bindData(getMForecastList15(), R.layout.item_home_15day) { holder, bean, index ->
                val itemBinding = ItemHome15dayBinding.bind(holder.itemView)
                itemBinding.apply {
                    weatherTv.text = WeatherUtil.convertToText(bean.skyCon.value).toString()

                    weatherIcon.setImageResource(
                        IconUtils.getDrawableRes(
                            holder.convertView.context,
                            bean.skyCon.res,
                            R.drawable.icon_100d
                        )
                    )
                    // airResText maps the average chn value to a drawable name; icon_100d is
                    // passed as the default.
                    val airResText = WeatherUtil.airResText(bean.aqi.avg.chn.toDouble())
                    img.setImageResource(
                        IconUtils.getDrawableRes(
                            holder.convertView.context,
                            airResText,
                            R.drawable.icon_100d
                        )
                    )

                    if (bean.whichDay.equals("今天")) {
                        itemBinding.todayImageView.visible()
                    } else {
                        itemBinding.todayImageView.gone()

                    }
                    itemBinding.whichday.text = bean.whichDay

                    // Keeps only the text before the first "T"; a string without "T" passes
                    // through whole.
                    itemBinding.date.text = DateFUtils.getDateMM_spot_dd2(bean.date.split("T")[0])
                    itemBinding.temp.text =
                        bean.temperature.max.toString() + "°/" + bean.temperature.min.toString() + "°"



                    val whichday = bean.whichDay
                    // Rows matching this literal get grey text, smaller sizes and the mengceng
                    // overlay.
                    if (whichday.equals("昨天")) {
                        topline.visible()
                        itemBinding.whichday.setTextColor(Color.parseColor("#8D8D8D"))
                        itemBinding.date.setTextColor(Color.parseColor("#A8A8A8"))
                        itemBinding.weatherTv.setTextColor(Color.parseColor("#656565"))
                        itemBinding.temp.setTextColor(Color.parseColor("#6C6C6C"))

                        itemBinding.mengceng.visible()



                        itemBinding.whichday.textSize = 14f
                        itemBinding.weatherTv.textSize = 14f

                        itemBinding.date.textSize = 12f
                        itemBinding.temp.textSize = 14f
                    } else {
                        itemBinding.whichday.textSize = 15.8f
                        itemBinding.weatherTv.textSize = 15.8f

                        itemBinding.date.textSize = 12f
                        itemBinding.temp.textSize = 15.8f

                        itemBinding.mengceng.gone()

                        itemBinding.mengceng.gone()
                        itemBinding.whichday.setTextColor(Color.parseColor("#3F3F3F"))
                        itemBinding.date.setTextColor(Color.parseColor("#686868"))
                        itemBinding.weatherTv.setTextColor(Color.parseColor("#000205"))
                        itemBinding.temp.setTextColor(Color.parseColor("#20272A"))
                    }


                }

                holder.itemView.noDoubleClick(forecastItemListener(bean))

            }
        }
        // Collapsed: five rows high, e.g. a 60px item height gives 300px. If neither button is
        // visible, the height is left as it was. If both are visible, the souqiBtn block below
        // runs last and wins.
        if (home15dayListViewStubBinding.see15dayBtn.visibility == View.VISIBLE) {
            val listHeight =
                resources.getDimension(R.dimen.home_15day_item_height) * 5
            home15dayListViewStubBinding.recyclerView15Daylist.layoutParams.height =
                listHeight.toInt()
        }

        // Expanded: one row per forecast entry.
        if (home15dayListViewStubBinding.souqiBtn.visibility == View.VISIBLE) {
            val listHeight =
                resources.getDimension(R.dimen.home_15day_item_height) * getMForecastList15().size
            home15dayListViewStubBinding.recyclerView15Daylist.layoutParams.height =
                listHeight.toInt()
        }

        // Listeners are set again on every rebind, replacing the earlier ones.
        home15dayListViewStubBinding.see15dayBtn.noDoubleClick { openAllHeightAnim() }
        home15dayListViewStubBinding.souqiBtn.noDoubleClick { closeAllHeightAnim() }

    }


}

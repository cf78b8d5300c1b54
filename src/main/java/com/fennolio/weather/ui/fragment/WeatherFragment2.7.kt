package com.fennolio.weather.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.NewsBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.Result
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.bean.Warning
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.WarningItemLayoutBinding
import com.fennolio.weather.dialog.AlarmDialog
import com.fennolio.weather.event.ChangeBgEvent
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.jy.common.ext.noDoubleClick
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.Typefaces
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.event.NotAllowLocEvent
import com.zd.kltq.utils.PublicUtils
import org.greenrobot.eventbus.EventBus

@Keep
class WeatherFragment2:BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {

    lateinit var mCityInfoBean: CityInfoBean

    private var nowTmp: String? = null

    private var mCityId: String = ""

    val listlistLiveBean = ArrayList<List<LivingBean>>()

    val listLiveBean = ArrayList<LivingBean>()

    val hourlyList = ArrayList<Hourly>()

    var mHomeFragment: HomeFragment? = null

    var lastYYYYMMDD: String = ""

    val weiboDataList = ArrayList<NewsBean>()

    var maxWidth: String = ""

    var changeBgEvent: ChangeBgEvent? = null

    var uuid: String = ""

    var changeLayout = false

    private fun showTempByUnit() {
        // Any unit setting other than HUA shows the raw value with a bare degree sign.
        if (ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag) {
            // The !! needs nowTmp to be set first; changeUnit only calls here after its null
            // check.
            val f = WeatherUtil.getF(nowTmp!!)
            mBinding.tvTodayTmp.text = f.toString()
            mBinding.tvUnit.text = "°F"
        } else {
            mBinding.tvTodayTmp.text = nowTmp
            mBinding.tvUnit.text = "°"
        }
    }

    /**
     * 今天天气
     */
    private fun showTodayWeather(queryBean: QueryBean?) {

        queryBean?.result?.let { result ->
            var r: Result = result
            //拼接字符串
            val todayStr = DateFUtils.getToday()
            // The index from skycon is reused for temperature and both half-day skycon lists, so
            // these daily arrays must line up by position. If no date starts with today, nothing
            // on screen changes. If more than one matches, the last match wins and the marquee
            // restarts.
            r.daily.skycon.forEachIndexed { index, skycon ->
                if (skycon.date.startsWith(todayStr)) {

                    val builder = StringBuilder()
                    builder.append("今日最低气温").append(r.daily.temperature[index].min).append("°，")
                        .append("最高气温").append(r.daily.temperature[index].max).append("°，")
                        .append(r.hourly.description)
                    mBinding.todayTempMarquee.setTextStr(builder.toString())
                    mBinding.todayTempMarquee.paint.color = Color.WHITE
                    mBinding.todayTempMarquee.startScroll()
                    result.daily.apply {
                        // If either half-day list is missing, todayWeather keeps whatever text it
                        // showed before.
                        if (skycon_20h_32h != null && skycon_08h_20h != null) {
                            // The change has to be recorded before getWeatherChange reads it back
                            // by city id and date, or the read may miss today's entry.
                            WeatherSkyUtils.weatherChange(
                                mCityId,
                                skycon_08h_20h[index],
                                skycon_20h_32h[index]
                            )
                            var weatherChange =
                                WeatherSkyUtils.getWeatherChange(mCityId, todayStr)
                            // A null result leaves the today line unchanged.
                            weatherChange?.let {
                                mBinding.todayWeather.text = "今天 " + result.daily.temperature[index].min + "~" + result.daily.temperature[index].max + "°" + "  " + weatherChange
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * 预警信息
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showWarnings(warnings: List<Warning>?) {

        // Clear the list first so that repeated calls don't stack duplicate items. A null or empty
        // list leaves the container empty.
        mBinding.wainingLayout.removeAllViews()
        warnings?.run {

            for (warning in this) {

                val binding = WarningItemLayoutBinding.inflate(LayoutInflater.from(requireContext()))

                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // This adds a 5dp gap above each stacked warning item.
                lp.topMargin = DisplayUtil.dp2px(5.0f)
                binding.tvAirCondition.typeface =
                    Typefaces.get(requireContext(), "55-浅粗-内容.ttf")
                // 按预警类型和等级拼出图标与背景的资源名
                val drawableId = "yj_${warning.type}"
                val drawableBgId = "yj_bg_${warning.level}"

                // bg_trancet_30 is passed as the fallback when no drawable matches the composed
                // name.
                binding.airIconx.setImageResource(
                    IconUtils.getDrawableRes(
                        requireContext(),
                        drawableId,
                        R.drawable.bg_trancet_30
                    )
                )
                binding.tvAirCondition.text = "${warning.title}"
                binding.root.setBackgroundResource(
                    IconUtils.getDrawableRes(
                        requireContext(),
                        drawableBgId,
                        R.drawable.bg_trancet_30
                    )
                )

                mBinding.wainingLayout.addView(binding.root, lp)

                // 点击弹出预警详情
                binding.root.noDoubleClick {
                    AliLogEvent.report("syyjclick")
                    val dialog = AlarmDialog(requireActivity())
                    dialog.setContent(warning.title, warning.text)
                    dialog.show()
                }
            }

        }
    }

    /**
     * 根据定位权限和GPS状态更新定位
     */
    private fun updateLocation() {
        //判断是否已授权
        if (PublicUtils.checkLocationPermission()) {
            //判断系统GPS已开启
            if (PublicUtils.checkGPSOpen()) {
                // Location starts only when permission is granted and GPS is on. Every other path
                // ends in a toast and a NotAllowLocEvent, except the one that requests permission.
                locationStart()
            } else {
                showLocErrorToast()
                EventBus.getDefault().post(NotAllowLocEvent())
            }
        } else {
            //还没授权，判断系统GPS是否开启
            if (PublicUtils.checkGPSOpen()) {
                // The system permission request is shown only when GPS is on, the prompt may be
                // shown and the user hasn't chosen to always deny.
                if (PublicUtils.isCanShowLocation()) {
                    //可以弹出提示框---'始终拒绝'选项
                    if (PublicUtils.isAlwaysNotAllow()) {
                        // '始终拒绝'
                        showLocErrorToast()
                        EventBus.getDefault().post(NotAllowLocEvent())
                    } else {
                        // 没有点击 '始终拒绝',弹出系统的权限申请
                        requestPermission()
                    }
                } else {
                    // 不能弹出权限提示框
                    showLocErrorToast()
                    EventBus.getDefault().post(NotAllowLocEvent())
                }
            } else {
                // 没有打开GPS
                showLocErrorToast()
                EventBus.getDefault().post(NotAllowLocEvent())
            }
        }
    }


    /**
     * 切换温度单位
     */
    fun changeUnit() {
        if (nowTmp != null) {
            showTempByUnit()
        }
    }

}

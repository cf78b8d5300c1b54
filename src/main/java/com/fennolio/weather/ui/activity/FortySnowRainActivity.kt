/*
 * Lists forecast days for the current city from FortyDayViewModel, with a header row and list rows
 * split into columns a third of the screen wide. initView sizes the header, styles the action bar
 * with the city name and sets dark status-bar text. initEvent then attaches an observer to
 * fortyListBean and asks the view model to load data for the current city ID. Each emitted list is
 * filtered and bound to a vertical RecyclerView, or a no-data flag is shown when nothing remains.
 */
package com.fennolio.weather.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.After40DayBean
import com.fennolio.weather.bean.FortyWeatherBean
import com.fennolio.weather.databinding.ActivitySnowRainDetailBinding
import com.fennolio.weather.databinding.ItemSnowRainBinding
import com.fennolio.weather.databinding.LayoutActionbarBinding
import com.fennolio.weather.databinding.LayoutLiveDetailClotherBinding
import com.fennolio.weather.R
import com.fennolio.weather.ui.base.BaseVmActivity
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.view.horizonview.Forty40DayView
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.visible
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.StatusBars

@Keep
class FortySnowRainActivity :
    BaseVmActivity<ActivitySnowRainDetailBinding, FortyDayViewModel>() {

    private lateinit var weatherViewModel: WeatherViewModel

    private lateinit var actionBarLayoutBidding: LayoutActionbarBinding

    private  var layoutLiveDetailClotherBinding: LayoutLiveDetailClotherBinding? = null

    var adapterData = arrayListOf<After40DayBean>()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FortySnowRainActivity::class.java))
        }
    }


    override fun initView() {
        // Each of the three header children gets a third of the screen width by integer division,
        // so a 1080 px screen gives 360 px each. Rows set the same widths when they bind, so the
        // columns line up.
        mBinding.top.getChildAt(0).layoutParams.width = resources.displayMetrics.widthPixels / 3
        mBinding.top.getChildAt(1).layoutParams.width = resources.displayMetrics.widthPixels / 3
        mBinding.top.getChildAt(2).layoutParams.width = resources.displayMetrics.widthPixels / 3

        weatherViewModel = ViewModelProvider(this).get(WeatherViewModel::class.java)
        hideTitleBar()
        immersionStatusBar()
        // bind looks up the action bar views by id inside the activity's root view, so the content
        // layout must include those ids.
        actionBarLayoutBidding = LayoutActionbarBinding.bind(mBinding.root)
        actionBarLayoutBidding.titlelayoutback.setBackgroundResource(R.drawable.top_bg_icon)
        actionBarLayoutBidding.titleback.noDoubleClick { finish() }
        actionBarLayoutBidding.title?.text = "${CityUtils.getCurrentCityName()}"
        actionBarLayoutBidding.title.setTextColor(Color.parseColor("#353535"))
        detailWith()
    }

    override fun prepareData(intent: Intent?)  = Unit

    override fun bindView(): ActivitySnowRainDetailBinding  = ActivitySnowRainDetailBinding.inflate(layoutInflater)

    private fun detailWith(){
        StatusBars.setStatusBarTextColor(this,true)

    }

    override fun initData() {

    }

    fun cityID(): String {
        return CityUtils.getCurrentCityID()
    }

    fun cityName(): String {
        // The name is read under a key built from the city ID: ID 101 reads "mCityId=101Name". An
        // empty string comes back when nothing is stored.
        return SpManager.getString("mCityId=${cityID()}" + "Name","")
    }

    override fun initEvent() {

        // The observer is attached before loadFortyData runs below. Each emission rebuilds the
        // filtered list and rebinds the RecyclerView.
        viewModel.fortyListBean.observe(this) {
            var list = ArrayList<FortyWeatherBean>()
            it.forEach {it1 ->
                if (Forty40DayView.getRes(it1.SKYCON) != "cicle_gray_forty"){
                    list.add(it1)
                }
            }
            if (list.isEmpty()){
                mBinding.noDataFlag.visible()
            }else{
                if (!list.isEmpty()){
                    mBinding.recyclerView.vertical().bindData(list, R.layout.item_snow_rain) { holder, bean, index ->
                        val bidding = ItemSnowRainBinding.bind(holder.itemView)

                        bidding.date.text = bean.timeMMdd
                        // timeyyyyMMdd must be in yyyy-MM-dd form for DateFUtils.getDateWhichDay
                        // to parse it.
                        bidding.whichDays.text =  DateFUtils.getDateWhichDay(bean.timeyyyyMMdd,"yyyy-MM-dd")
                        if (!TextUtils.isEmpty(bean.skyconRes)) {
                            bean.skyconRes?.let { it1 ->
                                bidding.iconWeather.setImageResourceName(it1)
                            }
                        }
                        // SKYCON must be non-null here, otherwise the not-null assertion throws
                        // while the row binds.
                        bidding.weatherChange.text = "${WeatherUtil.convertToText(bean.SKYCON!!)}"
                        bidding.temp.text = "${bean.TMINStr}°/${bean.TMAXStr}°"
                        bidding.layout1.layoutParams.width = resources.displayMetrics.widthPixels / 3
                        bidding.layout2.layoutParams.width = resources.displayMetrics.widthPixels / 3
                        bidding.temp.layoutParams.width = resources.displayMetrics.widthPixels / 3
                    }
                }

            }
        }
        viewModel.loadFortyData(cityID())
    }
}

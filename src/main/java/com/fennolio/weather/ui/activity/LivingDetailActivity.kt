/*
 * Shows the detail screen for one living index, taken from the LivingBean passed in the intent
 * under "bean". initView styles a transparent action bar, may add a share button and saves the
 * bean as JSON under a per-city key. initEvent registers three observers, fills the header from
 * the bean, asks the view model to load cached data for the current city and the bean's day, and
 * reports an analytics event for the type. The 15-day list fills the clothing panel and calls
 * parseData. The single weather bean also calls parseData. The LiveDetailBean stream is drawn
 * either into a ViewStub panel picked by the index type or into the main grid.
 */
package com.fennolio.weather.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.After40DayBean
import com.fennolio.weather.bean.LiveDetailBean
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.ActivityLivesDetailBinding
import com.fennolio.weather.databinding.LayoutActionbarBinding
import com.fennolio.weather.databinding.LayoutLiveDetailClotherBinding
import com.fennolio.weather.databinding.LayoutLiveDetailFishingBinding
import com.fennolio.weather.databinding.LayoutLiveDetailItemBinding
import com.fennolio.weather.databinding.LayoutLiveDetailUltravioletraysBinding
import com.fennolio.weather.dialog.ShareDialog
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.base.BaseVmActivity
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.view.nested.HomeScrollManager
import com.google.gson.Gson
import com.jy.common.Tools
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil

@Keep
class LivingDetailActivity : BaseVmActivity<ActivityLivesDetailBinding, LivingDetailModel>() {
    /**
     * Assigned only when the clothing stub is inflated in the weatherBeanList observer; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var layoutLiveDetailClotherBinding: LayoutLiveDetailClotherBinding
    /**
     * Set in initView and read again at the end of initEvent for the title, so initView must have
     * run before initEvent reaches that point.
     */
    private lateinit var actionBarLayoutBidding: LayoutActionbarBinding
    private lateinit var weatherViewModel: WeatherViewModel
    public override fun prepareData(intent: Intent?) {
    }

    override fun initView() {
        weatherViewModel = ViewModelProvider(this).get(
            WeatherViewModel::class.java
        )
        hideTitleBar()
        immersionStatusBar()
        // Binds the action bar views under the activity root so the back button, title and right
        // slot can be styled for the immersive background.
        actionBarLayoutBidding = LayoutActionbarBinding.bind(mBinding.root)
        actionBarLayoutBidding.titleback.noDoubleClick {
            finish()
        }
        actionBarLayoutBidding.titlelayoutback.setBackgroundResource(R.color.trancet)
        actionBarLayoutBidding.titleback.setImageResource(R.drawable.title_back_white)
        actionBarLayoutBidding.title.setTextColor(Color.WHITE)
        // The share icon is only added while HomeScrollManager.isOPEN is true; otherwise the right
        // slot stays empty.
        if (HomeScrollManager.isOPEN) {
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.live_share)
            actionBarLayoutBidding.rightlayout.addView(imageView)
            // Params are read after addView because the parent supplies them there; if they are
            // not LinearLayoutCompat params, margin and gravity are left unchanged.
            val layoutParams = imageView.layoutParams
            if (layoutParams != null && layoutParams is LinearLayoutCompat.LayoutParams) {
                layoutParams.rightMargin = UI.dip2px(18)
                layoutParams.gravity = Gravity.CENTER
            }
            imageView.noDoubleClick {
                Tools.showCommonDialog(
                    this,
                    ShareDialog(this, ShareDialog.LIVE)
                )
            }
        }
        // Persists the bean as soon as the view is set up, before any observer fires.
        detailWith()

    }

    /**
     * The key is "liveDetail" followed by the current city id, so each city keeps one saved bean
     * and a later save overwrites it; with no extra, Gson writes the text "null".
     */
    private fun detailWith() {
        SpManager.spSave("liveDetail" + cityID(), Gson().toJson(getBean()))
    }

    var adapterData = java.util.ArrayList<After40DayBean>()
    public override fun bindView(): ActivityLivesDetailBinding {
        return ActivityLivesDetailBinding.inflate(layoutInflater)
    }

    /**
     * Reads the current city on every call rather than caching it, so the save key, the cache load
     * and the clothing panel all use the city current at that moment.
     */
    fun cityID() = CityUtils.getCurrentCityID()

    /**
     * Looks up a name stored under "mCityId=<id>Name" and returns an empty string when nothing is
     * stored.
     */
    fun cityName(): String {
        return SpManager.getString("mCityId=" + cityID() + "Name", "")
    }

    /**
     * The slide animation is set before super.finish so every exit through finish, including the
     * action bar back button, slides out to the right.
     */
    override fun finish() {
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        super.finish()
    }

    public override fun initData() {}

    /**
     * Returns null when the extra is absent; a value of another type under "bean" would make the
     * cast throw.
     */
    fun getBean(): LivingBean? {
        return intent?.getSerializableExtra("bean") as LivingBean?
    }

    override fun initEvent() {


        viewModel.liveDetailBeanMutableLiveData.observe(this
        ) { liveDetailBean: LiveDetailBean ->

            val paint = mBinding.typeName.paint

            // Widest "name：value" text in typeName's paint; when spanCound is not 3 it sets every
            // cell width, e.g. widest 120px plus 30dp (90px at density 3) gives 210px.
            var userMaxWidth = 0F;
            for (item in liveDetailBean.keyValues) {
                var measureText = paint.measureText("${item.name}：${item.value}")
                userMaxWidth = Math.max(userMaxWidth, measureText)

            }

            mBinding.icon.setImageResource(liveDetailBean.res)
            val bean = getBean()
            bean?.apply {
                // Each ViewStub is inflated only once; the tag marks it as done
                if ("dressingindex" == bean.type) {
                    // For the dressing index, a datetime beginning with the string Tools.today()
                    // returns makes the observer return without building the main grid; any other
                    // day falls through to the grid.
                    if (bean.datetime.startsWith(Tools.today())) {
                        return@observe
                    }
                } else if ("ultravioletindex" == bean.type || "morningexerciseindex" == bean.type) {
                    // The ultraviolet and morning-exercise types share this stub; the first
                    // delivery fills it and returns, and later deliveries find the tag set and
                    // fall through to the main grid.
                    if (mBinding.ultravioSub.getTag(R.id.stub) == null) {

                        // The tag value only acts as a marker; any non-null value has the same
                        // effect.
                        mBinding.ultravioSub.setTag(R.id.stub, "1231")
                        val binding =
                            LayoutLiveDetailUltravioletraysBinding.bind(mBinding.ultravioSub.inflate())
                        binding.recyclerView.vertical(liveDetailBean.spanCound).bindData(
                            liveDetailBean.keyValues,
                            R.layout.layout_live_detail_item
                        ) { holder, bean, position ->
                            LogUtil.e("holder  bean=" + bean + "  postion=" + position)
                            val binding = LayoutLiveDetailItemBinding.bind(holder.itemView)

                            // The cast throws if the item root's params are not margin params;
                            // width and margin are changed in place on the existing params object.
                            var layoutParams=holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                            binding.itemlive.text =
                                Html.fromHtml("<font color='#B4D8FF'>" + bean.name + "：</font>" + bean.value)
                            // With three columns each cell is (screen width − 20dp) / 3, e.g.
                            // (1080 − 60) / 3 = 340px at density 3.
                            if (liveDetailBean.spanCound == 3) {
                                layoutParams.width =
                                    (holder.itemView.resources.displayMetrics.widthPixels - DisplayUtil.dp2px(
                                        20f
                                    )) / 3
                                val itemWith = layoutParams.width
                                // (position + 1) % 3 == 1 holds for positions 0, 3, 6…, the first
                                // column; its left margin is half of cell width minus the width of
                                // entry 2's text, e.g. (340 − 200) / 2 = 70px, so keyValues needs
                                // at least three entries.
                                if ((position + 1) % 3 == 1) {
                                    layoutParams.leftMargin =
                                        (itemWith - paint.measureText(
                                            liveDetailBean.keyValues.get(
                                                2
                                            ).name + "：" + liveDetailBean.keyValues.get(
                                                2
                                            ).value
                                        )).toInt() / 2
                                }
                            } else {
                                layoutParams.width =
                                    (userMaxWidth).toInt() + DisplayUtil.dp2px(30f)
                            }
                        }
                        // The stub has its own description view, filled from desc; the main
                        // screen's desc view is set separately from string resources.
                        binding.detail.setText(liveDetailBean.desc)
                        return@observe
                    }
                } else if ("anglingindex" == bean.type) {
                    // Fishing values are matched by name; the checks run in order, so a name
                    // matching several keys goes to the first branch, and names matching none are
                    // ignored.
                    if (mBinding.fishingSub.getTag(R.id.stub) == null) {
                        mBinding.fishingSub.setTag(R.id.stub, "1231")
                        val binding =
                            LayoutLiveDetailFishingBinding.bind(mBinding.fishingSub.inflate())
                        for (item in liveDetailBean.keyValues) {
                            if (item.name.contains("天气")) {
                                binding.weatherTv.text = "${item.value}"
                            } else if (item.name.contains("温度")) {
                                binding.tempTv.text = "${item.value}"
                            } else if (item.name.contains("气压")) {
                                binding.pha.text = "${item.value}"
                            } else if (item.name.contains("风")) {
                                // Only the wind row shows the item's own name as its label,
                                // followed by a full-width colon.
                                binding.windtv.text = item.name + "："
                                binding.windlevel.text = "${item.value}"
                            } else if (item.name.contains("昼夜温差")) {
                                binding.zhouyewencha.text = "${item.value}"
                            }
                        }
                        return@observe
                    }
                }
            }

            // Main grid: used for types without a stub, for stub types once their stub is already
            // inflated, and for a dressing index whose datetime is not today.
            mBinding.recyclerView.vertical(liveDetailBean.spanCound).bindData(
                liveDetailBean.keyValues,
                R.layout.layout_live_detail_item
            ) { holder, bean, position ->
                LogUtil.e("holder  bean=" + bean + "  postion=" + position)
                val binding = LayoutLiveDetailItemBinding.bind(holder.itemView)
                var layoutParams=holder.itemView.layoutParams as ViewGroup.MarginLayoutParams

                binding.itemlive.text = Html.fromHtml(
                    "<font color='#B4D8FF'>" + bean.name + "：</font>" + bean.value
                )
                // Same sizing as the stub grid: three equal columns with the first column offset
                // by entry 2's text width, or otherwise the widest text plus 30dp.
                if (liveDetailBean.spanCound == 3) {
                    layoutParams.width =
                        (holder.itemView.resources.displayMetrics.widthPixels - DisplayUtil.dp2px(
                            20f
                        )) / 3
                    val itemWith = layoutParams.width
                    if ((position + 1) % 3 == 1) {
                        layoutParams.leftMargin =
                            (itemWith - paint.measureText(
                                liveDetailBean.keyValues.get(
                                    2
                                ).name + "：" + liveDetailBean.keyValues.get(2).value
                            )).toInt() / 2
                    }
                } else {
                    layoutParams.width = (userMaxWidth).toInt() + DisplayUtil.dp2px(30f)
                }
            }
        }
        // Runs for every index type; the clothing stub is built on the first delivery only, and
        // later lists are ignored.
        viewModel.weatherBeanList.observe(this) { daily15Days: List<Weather15DayBean> ->
            val tag = mBinding.clotherSub.getTag(R.id.stub)
            LogUtil.e(" clotherSub=" + System.currentTimeMillis())
            if (tag == null) {
                // Index 0 is shown as yesterday and index 1 as today, so a list shorter than two
                // entries throws.
                val yesterdayBean = daily15Days[0]
                val todayBean = daily15Days[1]
                mBinding.clotherSub.setTag(R.id.stub, "1231")
                layoutLiveDetailClotherBinding =
                    LayoutLiveDetailClotherBinding.bind(mBinding.clotherSub.inflate())
                layoutLiveDetailClotherBinding.tvWeekYesterday.setText("${yesterdayBean.whichDay}")
                layoutLiveDetailClotherBinding.tvTempYesterDay.setText("${yesterdayBean.temperature.min}/${yesterdayBean.temperature.max}°C")
                layoutLiveDetailClotherBinding.iv3fDayYesterDay.setImageResourceName(yesterdayBean.skyCon.res)
                layoutLiveDetailClotherBinding.weatherYesterday.setText(
                    "${WeatherSkyUtils.getWeatherChange(
                        cityID(),
                        yesterdayBean.date
                    )}"
                )
                // This second setText replaces the text set just above, so the shown text comes
                // from the 08–20h and 20–32h sky codes; the same holds for today below.
                layoutLiveDetailClotherBinding.weatherYesterday.setText(
                    "${WeatherSkyUtils.weatherChange(
                        yesterdayBean.skycon_08h_20h,
                        yesterdayBean.skycon_20h_32h
                    )}"
                )
                layoutLiveDetailClotherBinding.today.setText("${todayBean.whichDay}")
                layoutLiveDetailClotherBinding.tvTemp.setText("${todayBean.temperature.min}/${todayBean.temperature.max}°C")
                layoutLiveDetailClotherBinding.iv3fDay.setImageResourceName(todayBean.skyCon.res)
                layoutLiveDetailClotherBinding.weatherToday.setText(
                    "${WeatherSkyUtils.getWeatherChange(
                        cityID(),
                        todayBean.date
                    )}"
                )
                layoutLiveDetailClotherBinding.weatherToday.setText(
                    "${WeatherSkyUtils.weatherChange(
                        todayBean.skycon_08h_20h,
                        todayBean.skycon_20h_32h
                    )}"
                )

                layoutLiveDetailClotherBinding.windtv.text =
                    WeatherUtil.windDirection(todayBean.wind.avg.direction) + "风"
                layoutLiveDetailClotherBinding.windlevel.text =
                    "${WeatherUtil.windLevel(todayBean.wind.avg.speed)}级"
                // Average humidity is a fraction, scaled and truncated: 0.657 becomes 65%.
                layoutLiveDetailClotherBinding.tvHumidity.text =
                    "${(todayBean.humidity.avg * 100).toInt()}%"
                // toFloat().toInt() truncates toward zero: 23.8 shows 23°C and −3.6 shows −3°C.
                layoutLiveDetailClotherBinding.temp.text =
                    "${todayBean.temperature.avg.toFloat().toInt()}°C"
                // Today's entry, not yesterday's, is passed to parseData, and only when both the
                // bean and its type are non-null.
                var bean = getBean()
                if (bean != null) {
                    layoutLiveDetailClotherBinding.detail.text = "${bean.detail}"
                    var type = bean.type
                    if (type!=null) {
                        viewModel.parseData(bean,todayBean,type)
                    }
                }

            }
        }
        // A second path into parseData, fed by the single weather bean instead of the 15-day list;
        // both paths may run.
        viewModel.weatherBean.observe(this, Observer {
            val before7dayLiveBean = getBean()
            var type = before7dayLiveBean?.type
            if (before7dayLiveBean != null&&type!=null) {
                viewModel.parseData(before7dayLiveBean,it,type)
            }
        })

        // The header is filled from the intent bean, with the type name passed to IconUtils.getRes
        // to pick the description string resource.
        val bean = getBean()
        bean?.apply {
            bean.type?.apply {
                var res = IconUtils.getRes(application, "string", this, R.string.about)
                var string = resources.getString(res)
                mBinding.desc.text = "$string"
                mBinding.typeName.text = WeatherUtil.liveToName(this) + "指数"
                // Reads typeName's text, so it must follow the line that sets it; the title is the
                // filtered current city name followed by the index name.
                actionBarLayoutBidding.title.text = CityUtils.titleFilter(CityUtils.getCurrentCityName()) + mBinding.typeName.text
            }

            mBinding.weatherDetail.text = "${bean.desc}"

            // The cache load is only requested when a bean exists; its type is passed through even
            // when null.
            viewModel.loadCacheByCityIdAndDay(cityID(), bean.datetime, bean.type)
        }

        // Reports one analytics event per known type; any other type reports nothing.
        getBean()?.apply {
            type?.apply {
                when (this) {
                    "dressingindex" -> {
                        AliLogEvent.report("shzscy")
                    }
                    "anglingindex" -> {
                        AliLogEvent.report("shzscd")
                    }
                    "ultravioletindex" -> {
                        AliLogEvent.report("shzszwx")
                    }
                    "travelindex" -> {
                        AliLogEvent.report("shzsly")
                    }
                    "raingearindex" -> {
                        AliLogEvent.report("shzsyj")
                    }
                    "sportindex" -> {
                        AliLogEvent.report("shzsyd")
                    }
                    "dryingindex" -> {
                        AliLogEvent.report("shzsls")
                    }
                    "morningexerciseindex" -> {
                        AliLogEvent.report("chenlian")
                    }

                }
            }
        }
    }

    companion object {
        /**
         * The bean goes under the "bean" key that getBean reads back, so both sides must keep the
         * same key and type.
         */
        fun startActivity(context: Context, bean: LivingBean) {
            val intent = Intent(context, LivingDetailActivity::class.java)
            intent.putExtra("bean", bean)
            LogUtil.e("clotherSub $bean")
            context.startActivity(intent)
        }
    }
}

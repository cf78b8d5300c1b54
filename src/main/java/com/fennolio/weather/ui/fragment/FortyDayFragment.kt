/*
 * Shows a forty-day forecast calendar with a detail panel for the selected day, a summary line, an
 * air-quality icon and ad frames. initView builds the calendar RecyclerView through
 * CalendarRecyclerHelper, with a day-click callback that asks FortyDayViewModel for almanac data
 * and the cached data for that day. initEvent subscribes to the view model's LiveData and fills
 * the views when results arrive, and it wires the arrow and rain buttons. onResume loads the cache
 * for the current city, which feeds those observers. onPause resets firstEnter so the timed line
 * ad is set up again on the next resume.
 */
package com.fennolio.weather.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.adapter.newcalendar.CustomCalendarAdapter
import com.fennolio.weather.bean.FortyWeatherBean
import com.fennolio.weather.databinding.FortyDayFragmentBinding
import com.fennolio.weather.ui.activity.FortySnowRainActivity
import com.fennolio.weather.ui.activity.FrameLayoutActivity
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.view.calendar.CalculationDateForPostionTools
import com.fennolio.weather.view.calendar.CalendarRecyclerHelper
import com.fennolio.weather.view.calendar.CalendarView
import com.fennolio.weather.view.calendar.CustomDate
import com.pelvonia.dsl.span.buildSpannableString
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Fragment pairing FortyDayFragmentBinding with FortyDayViewModel; the view model feeds the
 * calendar adapter and the day panel.
 */
@Keep
class FortyDayFragment : BaseVmFragment<FortyDayFragmentBinding, FortyDayViewModel>() {
    /**
     * True between onResume and onPause.
     */
    var isOnresume = false
    val hashMap = hashMapOf<Int, Int>()
    /**
     * Gates the one-time line-ad setup in onResume; onPause sets it back to true, so every resume
     * after a pause repeats the setup.
     */
    var firstEnter = true

    /**
     * Sets the arrow alphas from the first visible calendar page. With 3 pages, page 0 dims the
     * left arrow, page 2 dims the right arrow, and page 1 shows both at full. With a single page,
     * page 0 matches both the first and the last check, so the right arrow ends up dimmed and the
     * left arrow at full.
     */
    private fun btnState() {
        val linearLayoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager
        val first = linearLayoutManager.findFirstVisibleItemPosition()
        val totalCount = mBinding.recyclerView.adapter?.itemCount
        if (first == -1 || first == 0) {
            mBinding.imgCalLeft.alpha = 0.5f
            mBinding.imgCalRight.alpha = 1.0f
        }
        mBinding.tvPagerIndicator.setActiveMarker(first)
        totalCount?.let {
            if (first == it - 1) {
                mBinding.imgCalRight.alpha = 0.5f
                mBinding.imgCalLeft.alpha = 1.0f
            }
        }
        totalCount?.let {
            if (first in 1..(it - 2)) {
                mBinding.imgCalRight.alpha = 1.0f
                mBinding.imgCalLeft.alpha = 1.0f
            }
        }
        // The page lookup is stringified, so a null result becomes "null"; in that case, and when
        // the result is empty, the header set by the caller is kept.
        val yearMonthDay = CalculationDateForPostionTools.getPageForYYYYMM(first).toString()
        if (!TextUtils.isEmpty(yearMonthDay) && "null" != yearMonthDay) {
            mBinding.tvShowDate.text = yearMonthDay
        }
    }

    // Fits the number of characters per line to the screen width left after the text's position
    private fun setEMT() {
        // Runs 200 ms later so that rightTV has been laid out and its x position is real, not
        // zero.
        mBinding.rightTV.postDelayed({
            val suitText = mBinding.rightTV.text.toString()
            val avoidText = mBinding.errTV.text.toString()
            val width = mBinding.rightTV.x
            // Free width is the screen width minus the view's left edge minus a 40dp margin. With
            // a 1080 px screen, x = 300 and 40dp = 120 px, that gives 660 px; at 44 px per glyph
            // this yields 15 ems.
            val freeWidth = AppGlobals.getApplication().resources.displayMetrics.widthPixels - width - DisplayUtil.dp2px(40f)
            val wordSize = mBinding.rightTV.paint.measureText("易")
            val maxNumber = (freeWidth / wordSize).toInt()
            SpManager.save("maxNumber_XX", maxNumber)
            mBinding.rightTV.setEms(maxNumber)
            mBinding.errTV.setEms(maxNumber)
            // The captured texts are set back after setEms so both views are laid out again at the
            // new width.
            mBinding.rightTV.text = suitText
            mBinding.errTV.text = avoidText
        }, 200)
    }

    /**
     * Same measurement as setEMT, but run at once; initEvent uses it only when the host is
     * FrameLayoutActivity.
     */
    private fun setEMT2() {
        val suitText = mBinding.rightTV.text.toString()
        val avoidText = mBinding.errTV.text.toString()
        val width = mBinding.rightTV.x
        val freeWidth = AppGlobals.getApplication().resources.displayMetrics.widthPixels - width - DisplayUtil.dp2px(40f)
        val wordSize = mBinding.rightTV.paint.measureText("易")
        val maxNumber = (freeWidth / wordSize).toInt()
        SpManager.save("maxNumber_XX", maxNumber)
        mBinding.rightTV.setEms(maxNumber)
        mBinding.errTV.setEms(maxNumber)
        mBinding.rightTV.text = suitText
        mBinding.errTV.text = avoidText
    }

    /**
     * Returns the saved current city id, or an empty string if none was saved.
     */
    fun cityID(): String {
        return SpManager.getString("currentCityId", "")
    }

    override fun initEvent() {
        if (requireActivity() is FrameLayoutActivity) {
            setEMT2()
        }
        // The safe call means no observer is registered when fortyListBean is null. Each emission
        // also fills the day panel from the first day in the list.
        viewModel.fortyListBean?.observe(this) {
            mBinding.fortyView.setTemps(it)
            if (it != null && it.isNotEmpty()) {
                val firstDay = it[0]
                mBinding.wind.text =
                    "${WeatherUtil.windDirection(firstDay.WIND_DIR)}风${
                        WeatherUtil.windLevel(
                            firstDay.WIND_SPEED
                        )
                    }级"
                mBinding.tempTv.text = "${firstDay.TMINStr}~${firstDay.TMAXStr}°"
                mBinding.weatherText.text = "${WeatherUtil.convertToText(firstDay.SKYCON)}"
                // The timestamp is in seconds and is multiplied by 1000 for Date's milliseconds
                // before formatting the cache-lookup key.
                val dateY = SimpleDateFormat("yyyy-MM-dd").format(Date(firstDay.timestamp * 1000))
                val cityId = cityID()
                viewModel.loadCacheByCityIdAndDay(cityId, dateY)
            }
            // The adapter gets the list even when it is null or empty, so the calendar is
            // refreshed on every emission.
            val adapter = mBinding.recyclerView.adapter as CustomCalendarAdapter
            adapter.setData(it)
            adapter.notifyDataSetChanged()
            mBinding.tvPagerIndicator.setMarkersCount(
                CalculationDateForPostionTools.totalPageNumber(
                    DateFUtils.getServerDate()
                )
            )
        }

        viewModel.summaryDataBean.observe(this) {
            // Joins the heat and rain messages with a full-width comma.
            val summary = "${it.heat_msg}，${it.rain_msg}"
            try {
                // The text is split on digit runs, and the runs themselves are collected in order.
                // textParts[index + 1] is taken as the text that follows the index-th number.
                val textParts = CityUtils.splitStr(summary, "(\\d)+")
                val numbers = ArrayList<String>()
                val pattern = Pattern.compile("(\\d)+")
                val matcher = pattern.matcher(summary)
                while (matcher.find()) {
                    val group = matcher.group()
                    numbers.add(group)
                }
                // For "高温30度，降雨5天", the parts are "高温", "度，降雨" and "天", and the numbers are "30"
                // and "5". These are appended alternately, so each number becomes its own span. If
                // there are fewer parts than numbers + 1, the indexing throws and the catch shows
                // the raw summary followed by " err".
                mBinding.titlex.buildSpannableString {
                    addText(textParts[0])
                    numbers.forEachIndexed { index, num ->
                        addText(num) { }
                        addText(textParts[index + 1])
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mBinding.titlex.text = "$summary err"
            }
        }

        viewModel.aqiBean.observe(this) {
            // The icon is chosen from the air-quality text for the average chn value.
            mBinding.windlevelIcon.setImageDrawable(
                IconUtils.getDayIcon(
                    requireActivity(),
                    WeatherUtil.airResText(it.avg.chn.toDouble())
                )
            )
            mBinding.windlevelIcon.visible()
        }

        viewModel.noaqiBean.observe(this) {
            // A no-AQI result hides the icon that the aqiBean observer shows.
            mBinding.windlevelIcon.gone()
        }
        // Almanac reply: the suit and avoid lists have their commas turned into spaces, and the
        // yyyy-MM-dd date is shown as MM月dd日. The width fitting runs after the new texts are set.
        viewModel.wanNianLiResp.observe(this) {
            mBinding.todayDate.text = "${it.lunarCalendar}"
            mBinding.rightTV.text = "${it.suit.replace(",", " ")}"
            mBinding.errTV.text = "${it.avoid.replace(",", " ")}"
            setEMT()
            resetHeight(2)
            val sdf = SimpleDateFormat("MM月dd日")

            val dat = SimpleDateFormat("yyyy-MM-dd").parse(it.date)

            val format = sdf.format(dat)
            mBinding.todayDateYang.text = "$format"
            setEMT()
        }
        // Scrolls one page forward unless the first visible page is already the last one.
        mBinding.rightClick.setOnClickListener {
            val linearLayoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            if (first < mBinding.recyclerView.adapter!!.itemCount - 1) {
                val next = first + 1
                mBinding.recyclerView.smoothScrollToPosition(next)
            }
        }
        // Scrolls one page back unless the first visible page is page 0.
        mBinding.leftClick.setOnClickListener {
            val linearLayoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            val preRight = first - 1
            if (preRight >= 0) {
                mBinding.recyclerView.smoothScrollToPosition(preRight)
            }
        }
        // Logs the event, then opens the rain and snow screen; noDoubleClick keeps repeated taps
        // from triggering it.
        mBinding.rainBtn.noDoubleClick {
            AliLogEvent.report("40ymyt")
            FortySnowRainActivity.startActivity(requireActivity())
        }
    }


    override fun initView(view: View?) {
        // The back arrow appears only when the fragment is hosted in FrameLayoutActivity, where it
        // finishes that activity.
        if (requireActivity() is FrameLayoutActivity) {
            mBinding.leftback.visible()
            mBinding.leftback.noDoubleClick {
                requireActivity().finish()
            }
        }
        // Closing the almanac panel also marks the line ad as not visible.
        mBinding.wannianliClose.noDoubleClick {
            mBinding.wannianlilayout.gone()
            mBinding.adlifeFrameView.setVisibleOnWindow(false)
            resetHeight(1)
        }

        // pageFrom is 2 inside FrameLayoutActivity and 1 elsewhere; only the latter adds 15dp top
        // and 70dp bottom padding to llTemp.
        if (activity is FrameLayoutActivity) {
            mBinding.adlifeFrameView40.pageFrom = 2
        } else {
            mBinding.adlifeFrameView40.pageFrom = 1
            val llTemp = this.view!!.findViewById<LinearLayout>(R.id.llTemp)
            llTemp.setPadding(0, UI.dip2px(15), 0, UI.dip2px(70))
        }
        // Sets up the large ad with position "datu-40" and type 2, then loads it.
        mBinding.adlifeFrameView40.apply {
            setAdPostion("datu-40")
            setAdType(2)
            lastVisibleState = true
            loadDatu()
        }

        CalendarRecyclerHelper.init(
            requireActivity(),
            mBinding.recyclerView,
            CustomCalendarAdapter {
                AliLogEvent.report("40ymtq")
                LogUtil.e("wannianli ${it.year} ${it.monthStr}  ${it.dayStr}  年月日")
                // The almanac request is built by concatenating year, monthStr and dayStr, and it
                // is sent before the tobj check.
                viewModel.loadWannianli("${it.year}${it.monthStr}${it.dayStr}")
                // Days without a forecast object hide the panel. Days with one show the panel and
                // the line ad, and fill wind, temperature and sky text the same way the list
                // observer does for the first day.
                if (it == null || it.tobj == null) {
                    mBinding.wannianlilayout.gone()
                }
                if (it?.tobj != null) {
                    mBinding.wannianlilayout.visible()
                    mBinding.adlifeFrameView.setVisibleOnWindow(true)

                    val tobj = it.tobj as FortyWeatherBean
                    mBinding.wind.text =
                        "${WeatherUtil.windDirection(tobj.WIND_DIR)}风${
                            WeatherUtil.windLevel(
                                tobj.WIND_SPEED
                            )
                        }级"
                    mBinding.tempTv.text = "${tobj.TMINStr}~${tobj.TMAXStr}°"
                    mBinding.weatherText.text = "${WeatherUtil.convertToText(tobj.SKYCON)}"
                    val dateY = SimpleDateFormat("yyyy-MM-dd").format(Date(tobj.timestamp * 1000))
                    val cityId = cityID()
                    viewModel.loadCacheByCityIdAndDay(cityId, dateY)
                }
            },
            object : CalendarView.OnCalendarPageChanged {
                // Writes "year年month月" to the header, then btnState may replace it with the page
                // lookup for the first visible page.
                override fun onPageChanged(showDate: CustomDate?) {
                    mBinding.tvShowDate.text = "${showDate?.year}年${showDate?.month}月"
                    btnState()
                }
            })
        // Loads today's almanac so the panel has content before any day is tapped.
        viewModel.loadWannianli("${DateFUtils.getTodayYYYYMMDD()}")
    }


    override fun bindView(): FortyDayFragmentBinding {
        return FortyDayFragmentBinding.inflate(layoutInflater)
    }

    /**
     * The body is empty, so calls with 1 or 2 change nothing.
     */
    private fun resetHeight(type: Int) {
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // Sets up and starts the timed line ad with position "datuline_40" and type 1 once per
        // resume after a pause.
        if (firstEnter) {
            mBinding.adlifeFrameView.setAdPostion("datuline_40")
            mBinding.adlifeFrameView.setAdType(1)
            mBinding.adlifeFrameView.lastVisibleState = true
            mBinding.adlifeFrameView.loadDatuForTimer()
            firstEnter = false
        }

        isOnresume = true
        mBinding?.title?.text = "${CityUtils.getCurrentCityName()}"
        val currentCityID = CityUtils.getCurrentCityID()
        // Loading the cache for the current city is what drives the LiveData observers registered
        // in initEvent.
        viewModel.loadCache(currentCityID)
        setEMT()
    }

    /**
     * Logs the page event and refits the suit and avoid text widths.
     */
    override fun onResumeProxy() {
        super.onResumeProxy()
        AliLogEvent.report("40ym")
        setEMT()
    }

    override fun onPause() {
        super.onPause()
        // Marks the line ad as not visible while paused.
        mBinding.adlifeFrameView.setVisibleOnWindow(false)
        isOnresume = false
        firstEnter = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

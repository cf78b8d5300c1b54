/*
 * Lets the user search places by typed keyword and add one of them to the saved city list. Each
 * edit of the search box starts a short delayed background query (searchTask, then searchCity),
 * whose results replace searchAdapterData and refresh the RecyclerView on the UI thread; an empty
 * box hides the list and shows a hint instead. Each row builds a location label from the bean's
 * fields, highlights the typed text and greys out places whose code is already in allCityData,
 * which initUI loads from AppRepo. Tapping a new place adds it through CityManagerViewModel, posts
 * refresh and close events, and finishes with result 1000.
 */
package com.zd.kltq.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.event.RefreshCityListEvent
import com.fennolio.weather.ui.activity.MainActivity
import com.fennolio.weather.ui.activity.vm.CityManagerViewModel
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.DBUtils
import com.jy.common.base.BaseActivity
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.Typefaces
import com.zd.hltq.R
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.event.CloseAddCityEvent
import com.zd.kltq.utils.PublicUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 添加城市
 */
class AddAndSearchCityChildActivity : BaseActivity() {
    lateinit var cityManagerVM: CityManagerViewModel
    /**
     * Holds the pending delayed search so that the next keystroke can cancel it before it runs.
     */
    private var searchTask: Disposable? = null

    /**
     * Snapshot of the saved cities, filled once in initUI and used for both the duplicate check
     * and the nine-city limit when a row is bound or tapped.
     */
    val allCityData = arrayListOf<CityInfoBean>()

    //搜索的数据
    private val searchAdapterData = arrayListOf<CityInfoBean>()

    companion object {
        // Puts the given page number into the "page" extra, 0 when the caller passes none.
        fun start(context: Context, page: Int = 0) {
            val intent = Intent(context, AddAndSearchCityChildActivity::class.java)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.act_add_city_child

    override fun initUI() {
        // Clearing first keeps the snapshot from holding two copies of each city if initUI runs
        // again.
        allCityData.clear()
        allCityData.addAll(AppRepo.instance.citiesSync)

        cityManagerVM = ViewModelProvider(this).get(CityManagerViewModel::class.java)

        findViewById<FrameLayout>(com.fennolio.weather.R.id.flBback).noDoubleClick {
            finish()
        }
        findViewById<ImageView>(com.fennolio.weather.R.id.ivClear).noDoubleClick {
            findViewById<AutoCompleteTextView>(com.fennolio.weather.R.id.etSearch).setText("")
        }

        findViewById<AutoCompleteTextView>(com.fennolio.weather.R.id.etSearch).typeface = Typefaces.get(this, "55-浅粗-内容.ttf")

        findViewById<AutoCompleteTextView>(com.fennolio.weather.R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The text is read back from the field and trimmed, so input of only spaces counts as
            // empty and shows the hint rather than starting a search.
            override fun afterTextChanged(editable: Editable?) {
                val keyWords = findViewById<AutoCompleteTextView>(com.fennolio.weather.R.id.etSearch).text.toString().trim()
                if (TextUtils.isEmpty(keyWords)) {
                    findViewById<ImageView>(com.fennolio.weather.R.id.ivClear).gone()
                    findViewById<RecyclerView>(com.fennolio.weather.R.id.rvSearch).gone()
                    findViewById<TextView>(com.fennolio.weather.R.id.tvSearchNoData).visible()
                    findViewById<TextView>(com.fennolio.weather.R.id.tvSearchNoData).text = "可以按照名称，拼音来搜索您喜欢或想关注的城市"
                } else {
                    findViewById<ImageView>(com.fennolio.weather.R.id.ivClear).visible()
                    findViewById<RecyclerView>(com.fennolio.weather.R.id.rvSearch).visible()
                    // The list is shown before any results arrive; searchCity hides it again and
                    // shows the no-result text if the query returns nothing.
                    searchTask(keyWords)
                }
            }
        })
    }

    override fun initData() {
        //搜索适配器初始化
        initSearchAdapter()
    }

    private fun initSearchAdapter() {
        findViewById<RecyclerView>(com.fennolio.weather.R.id.rvSearch).vertical().bindData(
            searchAdapterData,
            R.layout.rv_search_city
        ) { holder, bean: CityInfoBean, index ->
            //搜索结果->省市区完全拼接的字段
            var completeInfo = StringBuilder()
            // The index picks how deep the label goes: 2 gives city·province, 3 gives
            // district·city·province, 4 gives area·district·city·province. The listed codes show
            // only the province name, and any other index leaves the label empty. For example,
            // index 3 with district A, city B and province C gives "A·B·C".
            if (bean.index == 2) {
                if (bean.code == "110100" || bean.code == "120100" || bean.code == "310100" || bean.code == "500100" || bean.code == "710000") {
                    completeInfo.append(bean.procn)
                } else {
                    completeInfo.append(bean.citycn).append("·").append(bean.procn)
                }
            } else if (bean.index == 3) {
                completeInfo.append(bean.district).append("·").append(bean.citycn).append("·").append(bean.procn)
            } else if (bean.index == 4) {
                if (bean.code == "710000") {
                    completeInfo.append(bean.procn)
                } else {
                    completeInfo.append(bean.areacn).append("·").append(bean.district).append("·").append(bean.citycn).append("·").append(bean.procn)
                }
            }
            val result = completeInfo.toString()
            // The keyword is read from the field when the row is bound, not taken from the query
            // that produced the results. Both the keyword and the label are HTML-escaped, so a
            // typed "<" still matches the escaped label and cannot add markup.
            val searchWorkds = TextUtils.htmlEncode(findViewById<AutoCompleteTextView>(com.fennolio.weather.R.id.etSearch).text.toString().trim())
            // Every literal, case-sensitive occurrence of the trimmed, HTML-escaped typed text is
            // wrapped in a font tag before Html.fromHtml renders it.
            val encodedResult = TextUtils.htmlEncode(result)
            val temp = if (searchWorkds.isEmpty()) encodedResult else encodedResult.replace(searchWorkds, "<font color='#399FFD'>${searchWorkds}</font>")
            holder.itemView.findViewById<TextView>(R.id.tv).text = Html.fromHtml(temp)
            val vLine = holder.getView<View>(R.id.vLine)
            // The divider is hidden above the first row only.
            if (index == 0) vLine.gone() else vLine.visible()

            //是否已添加
            var alreadyAdded = false
            // A place counts as already added when any saved city has the same code, whatever its
            // name.
            for (mBean in allCityData) {
                if (mBean.code == bean.code) {
                    alreadyAdded = true
                    break
                }
            }
            val textView = holder.getView<TextView>(R.id.tv)
            val bg = holder.getView<View>(com.fennolio.lib.R.id.llRoot)
            if (alreadyAdded) {
                bg.setBackgroundResource(R.color.add_city_child_item_gray)
                textView.noDoubleClick {
                    showToast("该城市已添加")
                }
            } else {
                bg.setBackgroundResource(R.color.white)
                textView.noDoubleClick {
                    // A size above 8 means nine or more cities are already saved. With 8 saved,
                    // the tap goes through and the list grows to 9; with 9 saved, the tap is
                    // refused.
                    if (allCityData.size > 8) {
                        showToast("最多添加9个")
                        return@noDoubleClick
                    }
                    cityManagerVM.addCity(bean)
                    EventBus.getDefault().post(RefreshCityListEvent())
                    EventBus.getDefault().post(CloseAddCityEvent())
                    cityManagerVM.cities_2
                    ContentUtil.CITY_CHANGE = true
                    // When the "from" extra is "newUser", this activity's own intent, with all its
                    // extras, is sent on to MainActivity before this screen closes.
                    intent?.run {
                        val newUser: String? = getStringExtra("from")
                        if (newUser != null && "newUser" == newUser) {
                            //如果是新用户进来的
                            intent.setClass(this@AddAndSearchCityChildActivity, MainActivity::class.java)
                            startActivity(intent)
                        }
                    }
                    // The caller receives result code 1000 after a city is added; the back button
                    // and the "already added" tap never set it.
                    setResult(1000)
                    finish()
                }
            }
        }
    }

    private fun searchCity(keyword: String) {
        // This method runs on an io thread, so both the database query and the mapping stay off
        // the main thread.
        val dataLike2 = DBUtils.getInstance().getAllDataLike2(keyword)
        val searchListTemp = dataLike2.map {
            // The code is changed on the object returned by the query before being copied into the
            // bean.
            if (it.adCode.equals("460303")) {
                it.adCode = "460302"
            }
            CityInfoBean(it.name, it.district, it.adCode, it.city, it.city, it.adCode, it.province, it.province, it.type, false, "")
        }
        // The adapter's list is changed only on the UI thread, because the RecyclerView reads that
        // list there.
        UI.runOnUIThread {
            searchAdapterData.clear()
            searchAdapterData.addAll(searchListTemp)
            if (searchAdapterData.size > 0) {
                findViewById<RecyclerView>(com.fennolio.weather.R.id.rvSearch).visible()
                findViewById<TextView>(com.fennolio.weather.R.id.tvSearchNoData).gone()
            } else {
                findViewById<RecyclerView>(com.fennolio.weather.R.id.rvSearch).gone()
                findViewById<TextView>(com.fennolio.weather.R.id.tvSearchNoData).visible()
                findViewById<TextView>(com.fennolio.weather.R.id.tvSearchNoData).text = "未搜索到该地点"
            }
            findViewById<RecyclerView>(com.fennolio.weather.R.id.rvSearch).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 搜索
     */
    private fun searchTask(keyword: String) {
        // Disposing the previous timer means that typing "ab" within 50 ms cancels the search for
        // "a", so only the newest keyword is queried.
        searchTask?.dispose()
        // Query errors are only printed; the list and hint keep whatever state they had before the
        // failed search.
        searchTask = Observable.timer(50, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io()).subscribe({
                    searchCity(keyword)
                }, {
                    it.printStackTrace()
                })
    }

    override fun finish() {
        // The keyboard is hidden after the activity is finished, using whichever view currently
        // has focus.
        super.finish()
        PublicUtils.hideKeyboard(mActivity, currentFocus)
    }
}

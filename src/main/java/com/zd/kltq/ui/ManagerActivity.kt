/*
 * Manages the user's saved cities in two RecyclerViews: rv1 is the browse list with swipe menus,
 * and rv2 is the edit list with drag-to-reorder and delete, and the edit button shows only one at
 * a time. Both lists are filled from CityManagerViewModel.cities. Edits are made to dataList2,
 * which is then copied back into dataList1, keeping a "locate now" placeholder at index 0 when
 * there is no located city. Changes are saved through AppRepo.addCitySync and updateCities, and
 * ContentUtil.CITY_CHANGE is set. Locating goes updateLocation, then requestPermission or
 * locationStart, then dealLocation polled on a timer; it adds the located city on top and closes
 * the page.
 */
package com.zd.kltq.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import com.fennolio.weather.MyApp
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.dialog.LocationLoadingDialog
import com.fennolio.weather.event.LocationResult
import com.fennolio.weather.event.RefreshCityListEvent
import com.fennolio.weather.ui.activity.vm.CityManagerViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.fennolio.weather.view.plugin.PluginImageView
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.jy.common.Tools
import com.jy.common.base.BaseActivity
import com.jy.common.ext.gone
import com.jy.common.ext.invisible
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.ext.rv.ViewHolder
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.location.LocationTool
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.UI
import com.zd.hltq.R
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.dialog.OpenLocationInfoDialog
import com.zd.kltq.dialog.PermissExplainDialog
import com.zd.kltq.dialog.PermissionAlwaysNowAllowDialog
import com.zd.kltq.event.NotAllowLocEvent
import com.zd.kltq.utils.PublicUtils
import com.zd.kltq.view.RvDragHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.act_manager.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 城市管理页面
 */
class ManagerActivity : BaseActivity() {

    //标记是否编辑
    private var isEdit: Boolean = false

    /**
     * Created in initUI; removeCity and setDefaultNotify use it to reload weather for the notify
     * city.
     */
    private lateinit var weatherViewModel : WeatherViewModel
    /**
     * Assigned in initUI before its cities LiveData is observed, so initData's getCities result
     * reaches that observer.
     */
    private lateinit var viewModel : CityManagerViewModel

    /**
     * Backs rv1. It may hold a placeholder bean with isManagerPageLoc at index 0 that is never
     * saved.
     */
    private val dataList1 = ArrayList<CityInfoBean>()
    /**
     * Backs rv2 and mirrors the saved city list without the placeholder; most edits change this
     * list first and then rebuild dataList1 from it.
     */
    private val dataList2 = ArrayList<CityInfoBean>()

    //当前显示城市
    private var mCurShowCity : CityInfoBean ?= null

    //权限对话框
    var permissExplainDialog : PermissExplainDialog?= null

    /**
     * Delay in milliseconds before closing after a RefreshCityListEvent.
     */
    private val DELAY_FINISH_TIME = 1000L


    /**
     * Request code for the add-city page; onActivityResult only reacts when it comes back with
     * result code 1000.
     */
    private val REQUEST_CODE = 333
    override fun layoutId(): Int {
        return R.layout.act_manager
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun isRestricted(): Boolean {
        return true
    }

    /**
     * Wires clicks, the cities observer and both adapters. The drag helper is created here, before
     * any drag can happen.
     */
    override fun initUI() {
        AliLogEvent.report("csgl")

        noDoubleClick(ivBack) {
            finish()
        }
        // Edit mode swaps which list is visible; the data in both lists stays as it is.
        noDoubleClick(tvEdit){
            isEdit = !isEdit
            if (isEdit){
                gone(rv1)
                visible(rv2)
                tvEdit.text = "完成"
            }else{
                visible(rv1)
                gone(rv2)
                tvEdit.text = "编辑"
            }
        }

        // The fixed bottom bar forwards to the in-list add button, so both entry points share the
        // same limit check.
        noDoubleClick(llBottom){
            llRvBottom.performClick()
        }


        noDoubleClick(llRvBottom){
            // The limit counts saved cities only. With 9 cities in dataList2 the toast shows; with
            // 8 the add page opens and a ninth can be added.
            if (dataList2.size > 8){
                showToast(this@ManagerActivity,"最多添加9个")
            }
            else{
                val intent = Intent(mActivity, AddAndSearchCityActivity::class.java)
                intent.putExtra("page",3)
                startActivityForResult(intent,REQUEST_CODE)
            }
        }


        weatherViewModel = ViewModelProvider(this)[WeatherViewModel::class.java]
        viewModel = ViewModelProvider(this)[CityManagerViewModel::class.java]


        // Each emission rebuilds both lists from scratch, so anything held only in the adapters is
        // lost.
        viewModel.cities.observe(this) {
            dataList1.clear()
            dataList1.addAll(it)
            //如果有定位城市，则直接显示，如果没有定位城市，则显示立即定位按钮
            val any = it.any { c -> c.isLocal }
            // Clears the swipe restriction first, so only the placeholder case below blocks
            // swiping at row 0.
            rv1.setNotAllowSlideIndex(-1)
            if (!any){
                rv1.setNotAllowSlideIndex(0)

                // All fields are empty or zero. Only the isManagerPageLoc flag matters, because
                // renderItem1 draws this row as the "locate now" button.
                val locCity = CityInfoBean(
                    "", "", "",
                    "", "", "", "", "",
                    0, true,
                    "", 0.0, 0.0,
                    isManagerPageLoc = true)

                dataList1.add(0,locCity)
            }
            rv1.adapter?.notifyDataSetChanged()

            // dataList2 gets the plain list without the placeholder.
            dataList2.clear()
            dataList2.addAll(it)
            rv2.adapter?.notifyDataSetChanged()
            // Runs after the adapters update, because the button position depends on how tall the
            // list has grown.
            changeAddStatus()
        }




        mCurShowCity = CityUtils.getCurShowCity()

        // A single divider decoration is shared by both lists.
        val mDecoration = DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL)
        mDecoration.setDrawable(resources.getDrawable(R.drawable.shape_manager_rv_line))



        rv1.vertical().run {
            addItemDecoration(mDecoration)
            bindData(dataList1, R.layout.rv_manager_1) { holder, bean, int ->
                renderItem1(holder, bean, int)
            }
        }

        // Must be assigned before ItemTouchHelper attaches to rv2 below.
        mRvDragHelper = RvDragHelper()
        mRvDragHelper.setItemHelperListener(object : RvDragHelper.ItemHelperListener {
            override fun move(fromPosition: Int, toPosition: Int) {
                // Any step that touches the located city is refused, so that city keeps its
                // position while the others are reordered around it.
                if (dataList2[fromPosition].isLocal || dataList2[toPosition].isLocal) {
                    return
                }
                // Each move step swaps the two neighbours and tells the adapter, keeping dataList2
                // and the rows in sync.
                Collections.swap(dataList2, fromPosition, toPosition)
                rv2.adapter?.notifyItemMoved(fromPosition, toPosition)

            }

            // On drop, the new order is saved and dataList1 is rebuilt from dataList2. Any
            // placeholder at the top of dataList1 is put back at index 0.
            override fun dragFinish() {
                viewModel.updateCities(dataList2)
                ContentUtil.CITY_CHANGE = true
                var locIndex : CityInfoBean ?= null
                if (dataList1.size > 0 && dataList1[0].isManagerPageLoc)
                {
                    locIndex = dataList1[0]
                }
                dataList1.clear()
                dataList1.addAll(dataList2)
                locIndex?.let{
                    dataList1.add(0,locIndex!!)
                }
                rv1.adapter?.notifyDataSetChanged()
            }
        })
        ItemTouchHelper(mRvDragHelper).attachToRecyclerView(rv2)
        rv2.vertical().run {
            addItemDecoration(mDecoration)
            bindData(dataList2, R.layout.rv_manager_2) { holder, bean, int ->
                renderItem2(holder, bean, int)
            }
        }

    }


    /**
     * 根据城市列表，修改添加按钮状态
     */
    private fun changeAddStatus(){
        // Runs 100 ms later so the views have been measured. If zhanweiView's on-screen y reaches
        // the root height minus 50dp, the list fills the screen and the fixed bottom bar replaces
        // the in-list button. For example, a root of 2000 px at density 3 gives a threshold of
        // 1850, so y = 1900 shows llBottom.
        UI.runOnUIThread({
            rootHeight = actRoot.measuredHeight - UI.dip2px(50)
            val point1 = IntArray(2)
            zhanweiView.getLocationOnScreen(point1)
            LogUtils.showLog("---AppClient---", "getLocationOnScreen ${point1[1]}, ${rootHeight}")
            if (point1[1] >= rootHeight){
                gone(llRvBottom)
                visible(llBottom)
            }
            else{
                visible(llRvBottom)
                gone(llBottom)
            }
        },100)
    }

    /**
     * Kept in step with onResume and onPause, so location failures are only acted on while the
     * page is in front.
     */
    private var isOnResume = false

    /**
     * A failed result while resumed stops the polling timer and shows a toast; failures that
     * arrive while paused are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationError(resp: LocationResult) {
        if (isOnResume && !resp.result) {
            locationTask?.dispose()
            showToast(this,"定位失败，请稍后重试")
        }
    }

    override fun onPause() {
        super.onPause()
        isOnResume = false
    }
    override fun onResume() {
        super.onResume()
        isOnResume = true
    }
    /**
     * Holds the polling subscription so dealLocation, locationError and a restart can stop it.
     */
    private var locationTask: Disposable?= null
    private var curLoctionNum: Int = 0
    private val maxLocationNum: Int = 6
    /**
     * Starts the location tool tagged with this page's uuid, shows a loading dialog, and polls
     * dealLocation.
     */
    private fun locationStart(){
        val locationTool = LocationTool(AppGlobals.getApplication())
        AMapLocationProxyListener.UUID = uuid
        AMapLocationProxyListener.proxy(locationTool, true)
        LocationTool.start()

        Tools.showCommonDialog(this@ManagerActivity,LocationLoadingDialog(this@ManagerActivity),true)

        // Any earlier poll is disposed and the counter reset, so repeated taps never run two
        // timers.
        locationTask?.dispose()
        curLoctionNum = 0
        // Ticks every 500 ms and stops after maxLocationNum ticks, which is 6 polls over about 3
        // seconds, unless dealLocation succeeds first.
        locationTask = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dealLocation()
                curLoctionNum++
                if (curLoctionNum >= maxLocationNum){
                    locationTask?.dispose()
                }
            }) {
                it.printStackTrace()
            }
        addDisposable(locationTask!!)
    }

    /**
     * Random per instance. It keys the "amap_code" entry that dealLocation reads, so a result
     * saved under another instance's uuid is not picked up here.
     */
    var uuid = UUID.randomUUID().toString()

    /**
     * Reads the latest location. Success is judged only by a non-empty amap_code saved under this
     * page's uuid once the location has been handled.
     */
    private fun dealLocation(){
        val aMapLocation = LocationTool.getaMapLocations()
        var amapCode = ""
        aMapLocation?.let {
            AMapLocationProxyListener.dealWithReult(aMapLocation,true)
            amapCode = SpManager.getString("amap_code${AMapLocationProxyListener.UUID}","")
        }
        // An empty code means nothing has resolved yet; the next timer tick tries again.
        if (!TextUtils.isEmpty(amapCode)) {
            locationTask?.dispose()
            // Builds the located city from CityUtils.getCurrentLoc, marks it selected at position
            // 0, and saves it as JSON under "tq_location_city".
            CityUtils.getCurrentLoc()?.run {
                val cityInfo = CityInfoBean(
                    area, district, street,
                    city, city, adCode, province, province,
                    0,
                    true,
                    address, latitude, longitude
                )
                MyApp.locationCityBean = cityInfo
                cityInfo.isSelected = true
                MyApp.selectPostion = 0
                SpManager.spSave("tq_location_city", Gson().toJson(cityInfo))
                // The real located city replaces the placeholder, and swiping at row 0 is allowed
                // again.
                if (dataList1.size > 0 && dataList1[0].isManagerPageLoc)
                {
                    dataList1.removeAt(0)
                }
                rv1.setNotAllowSlideIndex(-1)
                dataList1.add(0,cityInfo)
                rv1.adapter?.notifyDataSetChanged()

                // Selection moves to the new city, which is put at the top of dataList2 and then
                // saved.
                dataList2.forEach {
                    it.isSelected = false
                }
                cityInfo.isSelected = true
                dataList2.add(0,cityInfo)
                rv2.adapter?.notifyDataSetChanged()

                ContentUtil.CITY_CHANGE = true

                AppRepo.instance.addCitySync(dataList2)

                //标记当前定位城市是否与选中城市一致
                val curCityInfoBean = CityUtils.getCurrentSelect()
                var curLoc = CityUtils.getCurrentLoc()
                curLoc?.let {
                    if (curCityInfoBean.longitude == curLoc.longitude
                        && curCityInfoBean.latitude == curLoc.latitude){
                        viewModel.isAddToList().postValue(true)
                    }
                    else{
                        viewModel.isAddToList().postValue(false)
                    }
                }

                // Closes the page 100 ms after the lists are updated.
                UI.runOnUIThread({
                    finish()
                },100)
            }

        }
    }
    /**
     * Asks for fine location. A grant starts locating; a denial records the doNotAskAgain flag
     * through PublicUtils and posts NotAllowLocEvent.
     */
    private fun requestPermission(){
        XXPermissions.with(mActivity)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback{
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    permissExplainDialog?.dismiss()
                    locationStart()
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    doNotAskAgain: Boolean
                ) {
                    super.onDenied(permissions, doNotAskAgain)
                    LogUtils.showLog("---AppClient---", "doNotAskAgain: $doNotAskAgain")
                    permissExplainDialog?.dismiss()

                    PublicUtils.updateAlwaysNotAllow(0,doNotAskAgain)
                    showToast(this@ManagerActivity,"请手动添加城市")
                    EventBus.getDefault().post(NotAllowLocEvent())
                }
            })
    }

    /**
     * Set in changeAddStatus from the measured root height minus 50dp.
     */
    private var rootHeight : Int = 0


    /**
     * Binds a browse row. Listeners and visibility are reset on every bind because view holders
     * are reused for other cities.
     */
    private fun renderItem1(holder: ViewHolder,bean: CityInfoBean,index : Int){

        val tvNotify = holder.getView<View>(R.id.tvNotify)
        val tvDelete = holder.getView<View>(R.id.tvDelete)

        val tvPushHint = holder.getView<TextView>(R.id.tvPushHint)
        // For the current notify city the notify button only closes the swipe menu.
        if (bean.isNotify) {
            noDoubleClick(tvNotify) {
                rv1.closeMenu()
            }
            tvNotify.setBackgroundColor(resources.getColor(com.fennolio.lib.R.color.set_notify_2))
            visible(tvPushHint)
        }
        else{
            noDoubleClick(tvNotify) {
                //需要重新拉取天气
                setDefaultNotify(bean)
                rv1.closeMenu()
            }
            tvNotify.setBackgroundColor(resources.getColor(com.fennolio.lib.R.color.set_notify_1))
            gone(tvPushHint)
        }

        noDoubleClick(tvDelete) {
            // This count includes the placeholder row when it is present.
            if (dataList1.size <= 1) {
                showToast(this,"至少保留一个城市哦")
                return@noDoubleClick
            }
            rv1.closeMenu()
            removeCity(bean)
        }


        val llRoot = holder.getView<View>(com.fennolio.lib.R.id.llRoot)
        val flLoc = holder.getView<View>(R.id.flLoc)
        val ivNotOpen = holder.getView<ImageView>(R.id.ivNotOpen)
        val ivLoc = holder.getView<View>(R.id.ivLoc)
        val tvItemCity = holder.getView<TextView>(R.id.tvItemCity)
        val weatherTv = holder.getView<TextView>(R.id.weatherTv)
        val sunIcon = holder.getView<PluginImageView>(R.id.sunIcon)
        // Background and location icons are reset before the branches so a recycled row keeps no
        // state from its last city.
        llRoot.setBackgroundResource(R.drawable.shape_manager_rv_bg_1)
        gone(flLoc)
        gone(ivNotOpen)

        // The placeholder row shows "立即定位" with no weather, and its long click is cleared so it
        // cannot open edit mode.
        if (bean.isManagerPageLoc){
            visible(ivLoc)
            tvItemCity.text = "立即定位"
            tvItemCity.setCompoundDrawables(null,null,null,null)
            gone(weatherTv)
            gone(sunIcon)
            llRoot.setOnLongClickListener(null)

            noDoubleClick(llRoot) {
                // Passing true makes updateLocation show the permission flow even when
                // isCanShowLocation is false.
                updateLocation(true)
            }
        }
        else{
            gone(ivLoc)
            visible(weatherTv)
            invisible(sunIcon)
            // A long press on a real city switches to edit mode.
            llRoot.setOnLongClickListener {
                tvEdit.performClick()
                true
            }
            // Tapping a city makes it the only selected one, saves its code, and closes the page.
            llRoot.setOnClickListener {
                dataList1.forEach {
                    it.isSelected = false
                }
                bean.isSelected = true
                CityUtils.updateCurShowCity(bean)
                //更换当前显示城市
                CityUtils.saveCurrentCityID(bean.code)

                // The placeholder is removed before saving so it is never stored. indexOf runs
                // afterwards, so the position matches the saved list: for [placeholder, A, B],
                // tapping B gives selectPostion 1.
                if (dataList1.size > 0 && dataList1[0].isManagerPageLoc)
                {
                    dataList1.removeAt(0)
                }
                AppRepo.instance.addCitySync(dataList1)
                MyApp.selectPostion = dataList1.indexOf(bean)
                finish()
            }
            if (bean.isSelected){
                llRoot.setBackgroundResource(R.drawable.shape_manager_rv_bg_2)
            }
            // The located city shows its marker, plus a warning icon when GPS or the permission is
            // missing.
            if (bean.isLocal){
                visible(flLoc)
                if (!PublicUtils.checkGPSAndPermission()){
                    visible(ivNotOpen)
                }
            }
            tvItemCity.text = bean.areacn.toString()
            var isExists = false

            // Cleared first so a reused row never shows another city's range.
            weatherTv.text = ""
            // The first source is the WeatherSkyUtils cache for this code. Only today's daily
            // entry fills the text, and values are parsed as floats and cut to int, so "23.6"
            // shows as 23.
            WeatherSkyUtils.getQueryBean(bean.code.toString())?.run {
                for (element in result.daily.temperature) {
                    val date = element.date
                    if (date.startsWith(DateFUtils.getToday())) {
                        weatherTv.text =
                            "${element.max.toFloat().toInt()}°~${element.min.toFloat().toInt()}°"
                        sunIcon.setImageResourceName(result.realtime.res)
                        visible(sunIcon)
                    }
                }
                // Set whenever that cache returns a bean, even without a today entry, in which
                // case the second source is not tried.
                isExists = true
            }

            if (!isExists){
                // Second source, keyed "now_" plus the code; its temperature list may be null, so
                // it is checked first.
                WeatherUtils.getQueryBean("now_" + bean.code)?.run {
                    val temperatureList = result.daily.temperature
                    if (temperatureList != null) {
                        for (element in temperatureList) {
                            val date = element.date
                            if (date.startsWith(DateFUtils.getToday())) {
                                weatherTv.text =
                                    "${element.max.toFloat().toInt()}°~${element.min.toFloat().toInt()}°"
                                sunIcon.setImageResourceName(result.realtime.res)
                                visible(sunIcon)
                            }
                        }
                    }
                }
            }
        }


    }


    /**
     * Assigned in initUI; its listener edits dataList2 directly.
     */
    private lateinit var mRvDragHelper : RvDragHelper
    /**
     * Binds an edit row with delete, notify and drag controls. The located city hides its drag
     * handle but keeps its space.
     */
    private fun renderItem2(holder: ViewHolder,bean: CityInfoBean,index : Int){
        noDoubleClick(holder.getView<View>(R.id.ivDelete)) {
            if (dataList2.size <= 1) {
                showToast(this,"至少保留一个城市哦")
                return@noDoubleClick
            }
            removeCity(bean)
        }
        val ivAddr = holder.getView<ImageView>(R.id.ivAddr)
        val ivDrag = holder.getView<ImageView>(R.id.ivDrag)
        val ivNotifyHint  = holder.getView<ImageView>(R.id.ivNotifyHint)
        val tvPushHint  = holder.getView<TextView>(R.id.tvPushHint)
        // Tapping the icon of the city that is already notify does nothing; tapping any other
        // city's icon makes that city the notify city.
        if (bean.isNotify) {
            ivNotifyHint.setImageResource(R.drawable.tq_tixing_2)
            noDoubleClick(ivNotifyHint) {}
            visible(tvPushHint)
        }
        else{
            ivNotifyHint.setImageResource(R.drawable.tq_tixing_1)
            noDoubleClick(ivNotifyHint, {
                //需要重新拉取天气
                setDefaultNotify(bean)
            })
            gone(tvPushHint)
        }


        val llRoot = holder.getView<View>(com.fennolio.lib.R.id.llRoot)
        val tvItemCity = holder.getView<TextView>(R.id.tvItemCity)
        llRoot.setBackgroundResource(R.drawable.shape_manager_rv_bg_1)
        if (bean.isSelected){
            llRoot.setBackgroundResource(R.drawable.shape_manager_rv_bg_2)
        }
        else{
            llRoot.setBackgroundResource(R.drawable.shape_manager_rv_bg_1)
        }
        if (bean.isLocal){
            visible(ivAddr)
            invisible(ivDrag)
        }
        else{
            gone(ivAddr)
            visible(ivDrag)
        }
        tvItemCity.text = bean.areacn.toString()

    }
    /**
     * Leaves exactly one notify city in dataList2, saves it, rebuilds dataList1 keeping any
     * placeholder, and reloads that city's weather.
     */
    private fun setDefaultNotify(bean: CityInfoBean){
        showToast(this,"${bean.areacn}设置为提醒城市成功")
        dataList2.forEach {
            it.isNotify = false
        }
        bean.isNotify = true

        AppRepo.instance.addCitySync(dataList2)
        rv2.adapter?.notifyDataSetChanged()

        var locIndex : CityInfoBean ?= null
        if (dataList1.size > 0 && dataList1[0].isManagerPageLoc)
        {
            locIndex = dataList1[0]
        }
        dataList1.clear()
        dataList1.addAll(dataList2)

        locIndex?.let{
            dataList1.add(0,locIndex!!)
        }
        rv1.adapter?.notifyDataSetChanged()

        weatherViewModel.loadDataNew(bean.code,bean.isLocal)
    }

    /**
     * Removes a city from both lists and from storage, then keeps the notify city, the selection
     * and the saved order consistent.
     */
    private fun removeCity(bean : CityInfoBean){
        // This guard means at least one other city remains, so the first lookup below always finds
        // one.
        if (dataList2.size <= 1) {
            showToast(this,"至少保留一个城市哦")
            return
        }
        // The index is taken before removal so a neighbour can be selected afterwards.
        var removeIndex = dataList2.indexOf(bean)
        if (bean.isNotify && dataList2.size > 0){
            // When the notify city is removed, the first remaining city gets the notify flag and
            // its weather is reloaded before the removal happens.
            val first = dataList2.first { it !== bean }
            first.isNotify = true
            weatherViewModel.loadDataNew(first.code,first.isLocal)
        }
        dataList1.remove(bean)
        dataList2.remove(bean)
        AppRepo.instance.removeCity(bean)
        // Removing the located city blocks swiping at row 0 again and clears both saved location
        // keys.
        if (bean.isLocal){
            rv1.setNotAllowSlideIndex(0)
            SpManager.save("curentLoc_select",null)
            SpManager.save("curentLoc",null)
        }
        // A removed selected city passes the selection to the same index, or to the last city if
        // that index is now past the end. For [A,B,C] with C selected, removing C clamps index 2
        // to 1 and selects B.
        if (bean.isSelected){
            if (dataList2.size > 0){
                if (removeIndex > dataList2.size - 1){
                    removeIndex = dataList2.size - 1
                }
                dataList2[removeIndex].isSelected = true
                CityUtils.saveCurrentCityID(dataList2[removeIndex].code)
                MyApp.selectPostion = removeIndex
            }

            // dataList1 is only rebuilt in this branch; otherwise the remove call above has
            // already updated it.
            var locIndex : CityInfoBean ?= null
            if (dataList1.size > 0 && dataList1[0].isManagerPageLoc){
                locIndex = dataList1[0]
            }
            dataList1.clear()
            dataList1.addAll(dataList2)
            locIndex?.let{
                dataList1.add(0,locIndex!!)
            }
        }
        rv1.adapter?.notifyDataSetChanged()
        rv2.adapter?.notifyDataSetChanged()

        // The final list is saved and pushed to the view model, and the change flag is set.
        AppRepo.instance.addCitySync(dataList2)

        viewModel.updateCities(dataList2)
        ContentUtil.CITY_CHANGE = true
    }

    /**
     * Only starts the load; the observer set up in initUI fills both lists.
     */
    override fun initData() {
        viewModel.getCities()
    }
    /**
     * Chooses a path. GPS off opens a dialog leading to location settings. With permission
     * granted, locating starts. Otherwise an unforced call that may not ask shows a toast, a
     * permanent denial offers the app permission page, and any other case shows the explain dialog
     * and requests the permission.
     */
    private fun updateLocation(isMustShowAuth : Boolean = false){
        permissExplainDialog?.dismiss()
        if (PublicUtils.checkGPSOpen()) {
            if (PublicUtils.checkLocationPermission()) {
                locationStart()
            } else {
                if (!isMustShowAuth && !PublicUtils.isCanShowLocation()){
                    showToast(this@ManagerActivity, "请手动添加城市")
                }
                else {
                    if (PublicUtils.isAlwaysNotAllow()){
                        showBaseDialog(PermissionAlwaysNowAllowDialog(mActivity){
                            if (it){
                                XXPermissions.startPermissionActivity(mActivity, Permission.ACCESS_FINE_LOCATION)
                            }
                            else{
                                showToast(this@ManagerActivity, "请手动添加城市")
                            }
                        })
                    }
                    else{
                        showPermissionReason2()
                        requestPermission()
                    }
                }
            }
        } else {
            showBaseDialog(OpenLocationInfoDialog(mActivity) {
                if (it) {
                    PublicUtils.openLocationSettings(mActivity)
                }
            })
        }
    }
    /**
     * Stored in a field so the permission callbacks and updateLocation can dismiss it.
     */
    private fun showPermissionReason2(){
        permissExplainDialog = PermissExplainDialog(mActivity)
        Tools.showCommonDialog(this@ManagerActivity,permissExplainDialog!!,true)
    }


    /**
     * After a city is added elsewhere the list is reloaded and the page closes after
     * DELAY_FINISH_TIME.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cityAdd(event : RefreshCityListEvent) {
        viewModel.getCities()
        //延迟关闭页面
        UI.runOnUIThread({finish()},DELAY_FINISH_TIME)
    }


    /**
     * Result code 1000 from the add page closes this page after 500 ms; other results leave it
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE && resultCode == 1000){
            UI.runOnUIThread({
                finish()
            },500)
        }
    }
}

/*
 * Screen where the user adds a city by locating the device, picking a province, tapping a hot city
 * or opening a search screen, then closes with result code 1000 once a city is stored. Located,
 * hot and province cities are written to the list that AppRepo holds. CityManagerViewModel
 * supplies the province list and is refreshed after each add. Location runs in three steps:
 * showPermission checks the location service and permission, locationStart polls LocationTool
 * until a code is stored, and the isAddToList LiveData then decides whether the newUser flow
 * finishes the screen. The "from" == "newUser" intent extra and the matching SpManager flag change
 * several of these exits so that MainActivity is started in a new task.
 */
package com.zd.kltq.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.fennolio.weather.MyApp
import com.fennolio.weather.bean.LocBean
import com.fennolio.weather.bean.PCDBean
import com.fennolio.weather.databinding.ItemTopCityBinding
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.dialog.LocationLoadingDialog
import com.fennolio.weather.event.LocationResult
import com.fennolio.weather.event.RefreshCityListEvent
import com.fennolio.weather.ui.activity.CitySelectActivity
import com.fennolio.weather.ui.activity.MainActivity
import com.fennolio.weather.ui.activity.vm.CityManagerViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.ContentUtil
import com.pelvonia.dsl.span.buildSpannableString
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jy.common.Tools
import com.jy.common.base.BaseActivity
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.location.LocationTool
import com.jy.common.point.AliReport
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.UI
import com.permissionx.guolindev.PermissionX
import com.wsj.commonlib.utils.LogUtil
import com.wsj.commonlib.utils.Typefaces
import com.zd.hltq.R
import com.zd.kltq.bean.AllCityDataBean
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.dialog.OpenLocationInfoDialog
import com.zd.kltq.dialog.PermissExplainDialog
import com.zd.kltq.dialog.PermissionAlwaysNowAllowDialog
import com.zd.kltq.event.CloseAddCityEvent
import com.zd.kltq.utils.PublicUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.act_add_city.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddAndSearchCityActivity : BaseActivity() {
    /**
     * Assigned in initUI before any click handler or observer can use it, so every later use sees
     * an initialised instance.
     */
    lateinit var cityManagerVM: CityManagerViewModel
    var permissExplainDialog: PermissExplainDialog? = null
    /**
     * Only set and used by showPermissionReason, which reuses one TextView and detaches it from
     * its old parent before adding it again.
     */
    private var reasonTv: TextView? = null

    /**
     * Hot cities parsed from dataStr in initUI, bound to rvSearch, and filled once per creation.
     */
    private val adapterHotData = ArrayList<CityInfoBean>()
    /**
     * Province rows for the province grid, replaced in full each time provcesList emits.
     */
    private val pcdBeanList = ArrayList<PCDBean>()
    /**
     * City built from the latest located LocBean in locationStart; while it is null, the location
     * taps start a permission flow or show a toast instead of adding a city.
     */
    private var curLocationCity: CityInfoBean? = null
    /**
     * Current 500 ms polling subscription; disposed before a new one starts and once a code is
     * found or a location error arrives.
     */
    private var locationTask: Disposable? = null
    /**
     * Read from the "page" extra that start() puts in the intent, defaulting to 0.
     */
    private var fromPage = 0
    /**
     * Snapshot of stored cities taken in initUI; the hot list uses it to mark cities already added
     * and to enforce the count limit.
     */
    val allCityData = ArrayList<CityInfoBean>()
    /**
     * Random per instance and handed to AMapLocationProxyListener before each start, and the
     * stored code is read back under "amap_code" plus that value.
     */
    var uuid = UUID.randomUUID().toString()
    /**
     * Empty until a polling tick reads a non-empty code; the first non-empty value ends the
     * polling.
     */
    private var cityCode: String = ""
    /**
     * Lets locationError ignore failure events while the screen is not in the foreground.
     */
    private var isOnResume: Boolean = false

    /**
     * When true, a successful location ends with tvLocInfo.performClick(), so the located city is
     * added without a second tap.
     */
    private var isNeedJump = false

    /**
     * Gives the first tap on an empty location entry a permission attempt; later taps only show a
     * toast.
     */
    private var isFirstClick = true

    override fun initUI() {
        // One-time report: the flag defaults to true, is set to false on the first run, and is
        // never reported again.
        if (SpManager.getBoolean("sctjcs", true)) {
            SpManager.save("sctjcs", false)
            AliReport.reportAppEvent("sctjcs")
        }
        // Stores the newUser flag so that later checks, such as the isAddToList observer, still
        // see it after the intent is gone.
        intent?.let {
            val from = it.getStringExtra("from")
            if (from != null) {
                if ("newUser" == from) {
                    SpManager.save("newUser", true)
                }
            }
        }

        fromPage = intent?.getIntExtra("page", 0) ?: 0

        allCityData.clear()
        // Synchronous read, so allCityData is complete before the hot-city rows below check it.
        allCityData.addAll(AppRepo.getInstance().getCitiesSync())

        // dataStr is a compile-time constant, so parsing here only depends on the JSON matching
        // AllCityDataBean.
        val removeAt =
            Gson().fromJson(dataStr, AllCityDataBean::class.java)
        adapterHotData.addAll(removeAt.list)

        cityManagerVM = ViewModelProvider(this)[CityManagerViewModel::class.java]

        // Both the close button and onBackPressed go through clickClose, which keeps the screen
        // open while no city is stored.
        flBback.noDoubleClick {
            clickClose()
        }
        // In the newUser case this activity's own intent is retargeted with setClass and reused,
        // so its extras, including "from", reach the child screen; otherwise a fresh intent
        // without extras is sent.
        searchLayout.noDoubleClick {
            intent?.let {
                val from = it.getStringExtra("from")
                if (from != null) {
                    if ("newUser" == from) {
                        SpManager.save("newUser", true)
                        intent.setClass(this, AddAndSearchCityChildActivity::class.java)
                        startActivity(intent)
                        return@noDoubleClick
                    }
                }
            }
            val intent = Intent(this, AddAndSearchCityChildActivity::class.java)
            startActivity(intent)
        }

        // Shows any previously stored location at once; passing false means the swap to tvLocInfo
        // is scheduled with no delay.
        val locBean = CityUtils.getCurrentLoc()
        refreshLocUI(locBean, false)
        // Sets isNeedJump so that, if locating succeeds, the located city is added automatically
        // through tvLocInfo.
        llAddLoc.noDoubleClick {
            isNeedJump = true
            showPermission(true)
        }
        // Tapping the shown location: if nothing has been located yet, the first tap retries with
        // the permission flow and the jump flag set, and later taps toast; otherwise the located
        // city replaces the stored local city.
        tvLocInfo.noDoubleClick {
            if (curLocationCity == null) {
                if (isFirstClick) {
                    isFirstClick = false
                    isNeedJump = true
                    showPermission(true)
                }else {
                    showToast(this, "请手动添加城市")
                }
                return@noDoubleClick
            }
            ContentUtil.CITY_CHANGE = true
            CityUtils.saveCurrentSelect()
            curLocationCity?.let {
                // Marks only the located city as selected, by clearing the flag on every stored
                // city first.
                val citiesSync = AppRepo.getInstance().citiesSync
                for (cityInfoBean in citiesSync) {
                    cityInfoBean.isSelected = false
                }
                it.isSelected = true
                // only the first local city is replaced
                for (city in citiesSync) {
                    // Only the first local entry is removed, and the loop breaks right after
                    // remove(), so iteration never continues over the modified list.
                    if (city.isLocal) {
                        citiesSync.remove(city)
                        break
                    }
                }
                // The located city goes to index 0 and the whole list is written back, so the
                // previous local entry is replaced rather than duplicated.
                citiesSync.add(0, it)
                AppRepo.getInstance().addCitySync(citiesSync)
                cityManagerVM.getCities()
            }
            // When this screen is the only activity in its task, MainActivity is started so that
            // finishing does not leave the task empty.
            if (isTaskRoot) {
                startActivity(Intent(mActivity, MainActivity::class.java))
            }
            // The refresh event, the 1000 result and finish are wrapped in one Runnable, so they
            // always run together after the repository write above.
            UI.runOnUIThread(Runnable {
                EventBus.getDefault().post(RefreshCityListEvent())
                setResult(1000)
                finish()
            }, 100)
        }
        // Second entry for the located city. When the user has refused permission for good and
        // none is granted, a dialog offers the app permission settings.
        ivLocationAddPar.noDoubleClick {
            if (PublicUtils.isAlwaysNotAllow() && !checkLocationPermission()) {
                showBaseDialog(PermissionAlwaysNowAllowDialog(mActivity) { deep: Boolean ->
                    if (deep) {
                        XXPermissions.startPermissionActivity(
                            mActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        )
                    } else {
                        showToast(this, "请手动添加城市")
                    }
                })
            } else {
                // Same empty-location handling as tvLocInfo, except that isNeedJump is not set
                // here, so a later successful location does not add the city by itself.
                if (curLocationCity == null) {
                    if (isFirstClick) {
                        isFirstClick = false
                        showPermission(true)
                    } else {
                        showToast(this, "请手动添加城市")
                    }
                    return@noDoubleClick
                }
                ContentUtil.CITY_CHANGE = true
                CityUtils.saveCurrentSelect()
                if (curLocationCity != null) {
                    // Unlike tvLocInfo, this adds through the view model and does not remove an
                    // existing local city or change selection flags.
                    cityManagerVM.addCity(curLocationCity!!)
                    cityManagerVM.getCities()
                }
                if (isTaskRoot) {
                    startActivity(Intent(mActivity, MainActivity::class.java))
                }
                EventBus.getDefault().post(RefreshCityListEvent())
                setResult(1000)
                finish()
            }
        }

        dangqianweizhi.typeface = Typefaces.get(this, "chuti.ttf")
        tvLocationCity.typeface = Typefaces.get(this, "chuti.ttf")
        xuanzheshengfen.typeface = Typefaces.get(this, "chuti.ttf")
        remenchengshi.typeface = Typefaces.get(this, "chuti.ttf")

        // Province grid with 4 columns. Names matching either of the two checked strings keep
        // their first three characters and all others keep two, so names must be at least that
        // long.
        province.vertical(4).bindData(pcdBeanList, R.layout.item_top_city) { holder, bean, _ ->
            ItemTopCityBinding.bind(holder.itemView).apply {
                if (bean.name.contains("黑龙江") || bean.name.contains("内蒙古")) {
                    tvCityName.text = bean.name.subSequence(0, 3)
                } else {
                    tvCityName.text = bean.name.subSequence(0, 2)
                }
                tvCityName.setBackgroundResource(R.drawable.add_city_bg_selector)
                tvCityName.typeface = Typefaces.get(this@AddAndSearchCityActivity, "55-浅粗-内容.ttf")
                tvCityName.noDoubleClick {
                    // Three adCodes skip the city picker: 710000 gets a bean built from constant
                    // strings, while 820000 and 810000 reuse the province name and code in every
                    // text and code slot, and all three close the screen straight away.
                    if (bean.adCode == "710000") {
                        ContentUtil.CITY_CHANGE = true
                        val citybean = CityInfoBean(
                            "台湾",
                            "",
                            "710000",
                            "台湾",
                            "台湾",
                            "710000",
                            "台湾",
                            "台湾",
                            0,
                            false,
                            ""
                        )
                        AppRepo.getInstance().addNewCitySync(citybean)
                        //添加城市关闭当前界面
                        setResult(1000)
                        finish()
                    } else if (bean.adCode == "820000" || bean.adCode == "810000") {
                        ContentUtil.CITY_CHANGE = true
                        val citybean = CityInfoBean(
                            bean.name,
                            bean.name,
                            bean.adCode,
                            bean.name,
                            bean.name,
                            bean.adCode,
                            bean.name,
                            bean.name,
                            0,
                            false,
                            ""
                        )
                        AppRepo.getInstance().addNewCitySync(citybean)
                        //添加城市关闭当前界面
                        setResult(1000)
                        finish()
                    } else {
                        // Other provinces open CitySelectActivity with request code 0; a 1000
                        // result from it is handled in onActivityResult, which closes this screen.
                        val intent =
                            Intent(this@AddAndSearchCityActivity, CitySelectActivity::class.java)
                        intent.putExtra("type", bean.type)
                        intent.putExtra("id", bean.adCode)
                        intent.putExtra("name", bean.name)
                        startActivityForResult(intent, 0)
                    }
                }
            }
        }

        // Hot-city grid: each entry is checked by code against allCityData to choose between the
        // already-added style and an add-on-tap handler.
        rvSearch.vertical(4).bindData(adapterHotData, R.layout.item_top_city) { holder, bean, _ ->
            ItemTopCityBinding.bind(holder.itemView).apply {
                holder.setText(R.id.tvCityName, "${bean.areacn}")
                tvCityName.typeface = Typefaces.get(this@AddAndSearchCityActivity, "55-浅粗-内容.ttf")

                val isAddCity = allCityData.any { it.code == bean.code }

                val mTv = holder.getView<TextView>(R.id.tvCityName)
                if (isAddCity) {
                    tvCityName.setTextColor(resources.getColor(R.color.text_blue))
                    tvCityName.setBackgroundResource(R.drawable.shape_add_city_hot_gray)
                    // Rows for cities already added get HotCityClick instead of the add handler,
                    // so tapping them does not store a duplicate.
                    mTv.noDoubleClick(HotCityClick(this@AddAndSearchCityActivity))
                } else {
                    tvCityName.setTextColor(resources.getColor(com.fennolio.lib.R.color.text))
                    tvCityName.setBackgroundResource(R.drawable.add_city_bg_selector)
                    tvCityName.noDoubleClick {
                        LogUtils.showLog("---AppClient---", "${bean.code} 添加 ")
                        // Limit check on the snapshot: with 8 stored cities the size is 8, so the
                        // add goes through and makes 9; with 9 stored, the size is 9 > 8 and only
                        // the toast is shown.
                        if (allCityData.size > 8) {
                            showToast(this@AddAndSearchCityActivity, "最多添加9个")
                        } else {
                            // Writes to the repository directly and also calls
                            // cityManagerVM.addCity with the same bean before refreshing the view
                            // model's list.
                            AppRepo.getInstance().addNewCitySync(bean)
                            ContentUtil.CITY_CHANGE = true
                            cityManagerVM.addCity(bean)
                            cityManagerVM.getCities()
                            if (isTaskRoot) {
                                startActivity(Intent(mActivity, MainActivity::class.java))
                            }
                            //添加城市关闭当前界面
                            EventBus.getDefault().post(RefreshCityListEvent())
                            setResult(1000)
                            finish()
                        }
                    }
                }
            }
        }

        // The observer is attached before loadProvinces is triggered. Each emission replaces
        // pcdBeanList in full and redraws the whole grid.
        cityManagerVM.provcesList.observe(this) {
            pcdBeanList.clear()
            pcdBeanList.addAll(it)
            province?.adapter?.notifyDataSetChanged()
        }
        cityManagerVM.loadProvinces()

        // Acts only when the located city is not the current selection, and only in the newUser
        // flow. There the city is stored as local and selected, MainActivity is started in a new
        // task, and this screen closes. addedAsNewUser marks that path, so other entries do not
        // finish the activity.
        cityManagerVM.isAddToList().observe(this) {
            if (!it) {
                // Start time for the two log lines below, which record how long the add and the
                // MainActivity start took.
                val startMillis = System.currentTimeMillis()
                val cityinfo: CityInfoBean? = MyApp.getLocationCityBean()
                cityinfo?.let { citybean ->
                    var addedAsNewUser = false
                    // A newUser flag saved on an earlier run forces the "from" extra onto the
                    // intent, creating one if needed, so the branch below also runs when the
                    // screen was opened without that extra.
                    if (SpManager.getBoolean("newUser", false)) {
                        if (intent == null) {
                            intent = Intent()
                        }
                        intent.putExtra("from", "newUser")
                    }
                    intent?.let {
                        val from = it.getStringExtra("from")
                        if (from != null) {
                            if ("newUser" == from) {
                                SpManager.save("newUser", true)
                                addedAsNewUser = true
                                ContentUtil.CITY_CHANGE = true
                                citybean.isLocal = true
                                citybean.isSelected = true
                                // The bean is marked local and selected before it is added, so the
                                // stored entry becomes the current selection.
                                cityManagerVM.addCity(citybean)
                                CityUtils.saveCurrentSelect()
                                LogUtil.e("System.currentTimeMillis startAc " + (System.currentTimeMillis() - startMillis))
                                val intent = Intent(mActivity, MainActivity::class.java)
                                // FLAG_ACTIVITY_NEW_TASK is set on the MainActivity start here and
                                // in onActivityResult, but not in the isTaskRoot starts elsewhere.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                LogUtil.e("System.currentTimeMillis " + (System.currentTimeMillis() - startMillis))
                            }
                        }
                    }
                    if (addedAsNewUser) {
                        //添加城市关闭当前界面
                        EventBus.getDefault().post(RefreshCityListEvent())
                        setResult(1000)
                        finish()
                    }
                }
            }
        }
    }

    private fun clickClose() {
        // Closing is blocked only while the repository holds no city; a toast is shown instead.
        if (AppRepo.getInstance().citiesSync.isEmpty()) {
            showToast(this, "请先添加城市~")
        } else {
            finish()
        }
    }

    override fun finish() {
        // Every exit goes through this override, so the keyboard is hidden after each finish no
        // matter which path called it.
        super.finish()
        PublicUtils.hideKeyboard(mActivity, currentFocus)
    }

    override fun onBackPressed() {
        clickClose()
    }

    private fun afterPermission() {
        if (hasAllPermissions(this)) {
            AliLogEvent.report("dingweiyes")
            permissExplainDialog?.dismiss()
            locationStart()
        } else {
            AliLogEvent.report("dingweino")
            permissExplainDialog?.dismiss()
            showToast(this, "请手动添加城市")
        }
    }

    /**
     * True when either the GPS or the network provider is enabled; false only when both are off.
     */
    private fun checkGPSOpen(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    /**
     * Either coarse or fine location counts as granted, whereas hasAllPermissions checks only
     * coarse.
     */
    private fun checkLocationPermission(): Boolean {
        if (PermissionX.isGranted(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) || PermissionX.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            return true
        }
        return false
    }

    /**
     * The loading dialog appears only when isNeedShowLocPb is true, which happens on forced flows
     * (showPermission(true) or a grant from the request). The updateAlwaysNotAllow call with false
     * runs before locating starts.
     */
    private fun locationStart(isNeedShowLocPb: Boolean = false) {
        PublicUtils.updateAlwaysNotAllow(0, false)
        var isShowLocationLoading = true
        if (isNeedShowLocPb){
            Tools.showCommonDialog(this, LocationLoadingDialog(this), true)
        }
        tvAddLoc.text = "定位中..."
        val locationTool = LocationTool(application)
        // The UUID must be set on the listener before proxy() and start(), because the polling
        // below builds its SpManager key from that value.
        AMapLocationProxyListener.UUID = uuid
        AMapLocationProxyListener.proxy(locationTool,isShowLocationLoading)
        LocationTool.start()
        // Any earlier poll is disposed before a new one replaces it, so two loops never write
        // cityCode at the same time.
        locationTask?.dispose()
        locationTask =
            Observable.interval(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val mLocationClient = LocationTool.getaMapLocations()
                    if (mLocationClient != null) {
                        AMapLocationProxyListener.dealWithReult(mLocationClient,isShowLocationLoading)
                        // Reads the code under "amap_code" plus the UUID; an empty default keeps
                        // the loop running until a non-empty code appears.
                        cityCode = SpManager.getString("amap_code" + AMapLocationProxyListener.UUID, "")
                    }

                    if (!TextUtils.isEmpty(cityCode)) {
                        // The first non-empty code ends polling, so the steps below run once per
                        // locationStart.
                        locationTask?.dispose()
                        CityUtils.getCurrentLoc()?.let {
                            tvLocationCity.gone()
                            ivLocationAdd.text = "${it.area}"
                        }
                        val cur = CityUtils.getCurrentLoc()
                        cur?.let {
                            // The located city is built with isLocal true, and then saved to MyApp
                            // and, as JSON, to SpManager, so other parts can read it later.
                            curLocationCity = CityInfoBean(
                                it.area,
                                it.district,
                                it.street,
                                it.city,
                                it.city,
                                it.adCode,
                                it.province,
                                it.province,
                                0,
                                true,
                                it.address,
                                it.latitude,
                                it.longitude
                            )
                            MyApp.setLocationCityBean(curLocationCity)
                            SpManager.spSave("tq_location_city", Gson().toJson(curLocationCity))
                        }
                        val curSelect = CityUtils.getCurrentSelect()
                        val curLoc = CityUtils.getCurrentLoc()
                        refreshLocUI(curLoc)
                        // With a selected city on record, exact coordinate equality decides the
                        // value. For example, if the selection and the location both hold
                        // 30.5/114.3, true is posted and the observer does nothing; if either
                        // differs, false is posted and the newUser path may run. With no selected
                        // adCode, false is posted.
                        if (!TextUtils.isEmpty(curSelect.adCode)) {
                            val loc = CityUtils.getCurrentLoc()
                            if (loc != null) {
                                if (curSelect.longitude == loc.longitude && curSelect.latitude == loc.latitude) {
                                    cityManagerVM.isAddToList().postValue(true)
                                } else {
                                    cityManagerVM.isAddToList().postValue(false)
                                }
                            }
                        } else {
                            cityManagerVM.isAddToList().postValue(false)
                        }
                        // Set by llAddLoc, by the first tvLocInfo tap, or by showPermission; the
                        // click then runs the tvLocInfo handler, whose curLocationCity is now
                        // non-null.
                        if (isNeedJump) {
                            tvLocInfo.performClick()
                        }
                    }

                }, { it.printStackTrace() })
        // Registered with the base activity as well, in addition to the disposals in this class.
        addDisposable(locationTask!!)
    }

    /**
     * With no location, the add prompt is shown. With one, the area is shown at once and, after
     * 1200 ms (or 0 when isNeedDelay is false), the view switches to tvLocInfo with a LocBeanSpan
     * built from the LocBean.
     */
    private fun refreshLocUI(locBean: LocBean?, isNeedDelay: Boolean = true) {
        if (locBean == null) {
            llAddLoc.visible()
            tvLocInfo.gone()
            tvAddLoc.text = "添加定位城市"
        } else {
            tvAddLoc.text = "当前位置：" + locBean.area
            addDisposable(PublicUtils.delayTask({
                        tvAddLoc.text = "添加定位城市"
                        llAddLoc.gone()
                        tvLocInfo.visible()
                        tvLocInfo.buildSpannableString {
                            span(LocBeanSpan(locBean))
                        }
                    }, if (isNeedDelay) 1200 else 0)
            )
        }
    }

    private fun showPermission(isMustShowAuth: Boolean = false) {
        // Overwrites isNeedJump with the argument, so initData's unforced call clears any earlier
        // jump request.
        isNeedJump = isMustShowAuth
        val cities = AppRepo.getInstance().citiesSync
        val noCities = cities.isEmpty()
        if (permissExplainDialog != null) {
            permissExplainDialog?.dismiss()
        }
        // The location-settings dialog is shown only when both providers are off and at least one
        // city is stored; with no cities, the permission branches below run even with the location
        // service off.
        if (!checkGPSOpen() && !noCities) {
            if (isMustShowAuth || PublicUtils.isCanShowLocation(false)) {
                showBaseDialog(OpenLocationInfoDialog(mActivity) { deep ->
                    if (deep) {
                        // open the system location settings
                        PublicUtils.openLocationSettings(mActivity)
                    }
                })
            }
        } else {
            // Permission is checked before the explain dialog, so a granted permission goes
            // straight to locating, with a loading dialog only when the call was forced.
            if (PublicUtils.checkLocationPermission()) {
                locationStart(isMustShowAuth)
            } else if (!isMustShowAuth && !PublicUtils.isCanShowLocation()) {
                try {
                    permissExplainDialog?.dismiss()
                    showToast(this, "请手动添加城市")
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }else if (PublicUtils.isAlwaysNotAllow()){
                showBaseDialog(PermissionAlwaysNowAllowDialog(mActivity) { deep: Boolean ->
                    if (deep) {
                        XXPermissions.startPermissionActivity(
                            mActivity,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        )
                    }
                })
            } else {
                // The explain dialog stays up during the request and is dismissed in both
                // callbacks.
                showPermissionReason2()
                XXPermissions.with(mActivity)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(object : OnPermissionCallback {

                        override fun onDenied(
                            permissions: MutableList<String>, doNotAskAgain: Boolean
                        ) {
                            super.onDenied(permissions, doNotAskAgain)
                            // Stores the doNotAskAgain value so the next showPermission call takes
                            // the settings-page branch when it is true.
                            PublicUtils.updateAlwaysNotAllow(0, doNotAskAgain)
                            AliLogEvent.report("dingweino")
                            permissExplainDialog?.dismiss()
                            showToast(this@AddAndSearchCityActivity, "请手动添加城市")
                        }

                        override fun onGranted(
                            permissions: MutableList<String>, allGranted: Boolean
                        ) {
                            AliLogEvent.report("dingweiyes")
                            permissExplainDialog?.dismiss()
                            // A grant always locates with the loading dialog, whether or not the
                            // call was forced.
                            locationStart(true)
                        }
                    })
            }
        }
    }

    /**
     * Reuses one TextView: it is created once, then on later calls detached from its old parent
     * before being added to the decor view again, so it is never added twice.
     */
    private fun showPermissionReason(reason: String) {
        try {
            if (null == reasonTv) {
                reasonTv = TextView(this)
            } else {
                val parent = reasonTv!!.parent
                parent?.run { (this as ViewGroup).removeView(reasonTv) }
            }
            reasonTv?.run {
                setBackgroundResource(com.fennolio.lib.R.drawable.shape_permission_top)
                setTextColor(resources.getColor(com.fennolio.lib.R.color.text))
                textSize = 16f
                text = Html.fromHtml(reason)
                setLineSpacing(UI.dip2px(3).toFloat(), 1.2f)
                val p = UI.dip2px(12)
                setPadding(p, p, p, p)
                window.decorView.run {
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(p, p, p, p)
                    window.decorView.run { (this as ViewGroup).addView(reasonTv, params) }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun showPermissionReason2() {
        // A new dialog instance each time, kept in the field so the permission callbacks and
        // showPermission can dismiss it.
        permissExplainDialog = PermissExplainDialog(mActivity)
        Tools.showCommonDialog(this, permissExplainDialog!!, true)
    }

    /**
     * Any CloseAddCityEvent posted while this screen is registered closes it; registration is
     * enabled by isRegisterEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeEvent(closeEvent: CloseAddCityEvent) {
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.act_add_city
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Draws behind transparent status and navigation bars, fills the window, and on API 28 and
     * above extends the layout into short-edge display cutouts.
     */
    fun immersionStatusBar() {
        window.run {
            decorView.systemUiVisibility = getSystemUiVisibility()
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            val localLayoutParams = attributes
            if (getBackgroundDrawable() != null) {
                setBackgroundDrawable(getBackgroundDrawable())
            }
            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            navigationBarColor = Color.TRANSPARENT
            setType(WindowManager.LayoutParams.FIRST_SUB_WINDOW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                localLayoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            attributes = localLayoutParams
        }

    }

    fun getSystemUiVisibility(): Int {
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    fun getBackgroundDrawable(): Drawable? {
        return null
    }

    override fun initData() {
        // The automatic location attempt on open is unforced and never adds a city by itself.
        isNeedJump = false
        showPermission()
    }

    /**
     * Only coarse location is checked here.
     */
    fun hasAllPermissions(context: Context): Boolean {
        return PermissionX.isGranted(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationError(resp: LocationResult) {
        // Failure events are acted on only while the screen is resumed, and only when result is
        // false; successful results are ignored here.
        if (isOnResume && !resp.result) {
            locationTask?.dispose()
            showToast(this, "请手动添加城市")
            tvAddLoc.text = "添加定位城市"
        }
    }

    override fun onResume() {
        super.onResume()
        isOnResume = true
    }


    override fun onPause() {
        super.onPause()
        isOnResume = false
    }

    /**
     * Any request code is accepted. A 1000 result closes this screen with 1000 too, and in the
     * newUser case MainActivity is first started in a new task.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1000) {
            intent?.let {
                val from = it.getStringExtra("from")
                if (from != null) {
                    if ("newUser" == from) {
                        ContentUtil.CITY_CHANGE = true
                        val intent = Intent(mActivity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
                //添加城市关闭当前界面
                EventBus.getDefault().post(RefreshCityListEvent())
                setResult(1000)
                finish()
            }
        }
    }

    companion object {
        /**
         * Hot-city list parsed into AllCityDataBean in initUI; each entry's code is matched
         * against stored cities to mark which ones are already added.
         */
        const val dataStr = """
            {"list":[{"code":110000,"areaen":"beijing","areacn":"北京","cityen":"beijing","citycn":"北京","proen":"beijing","procn":"北京"},{"code":310000,"areaen":"shanghai","areacn":"上海","cityen":"shanghai","citycn":"上海","proen":"shanghai","procn":"上海"},{"code":440100,"areaen":"guangzhou","areacn":"广州","cityen":"guangzhou","citycn":"广州","proen":"guangdong","procn":"广东"},{"code":440300,"areaen":"shenzhen","areacn":"深圳","cityen":"shenzhen","citycn":"深圳","proen":"guangdong","procn":"广东"},{"code":420100,"areaen":"wuhan","areacn":"武汉","cityen":"wuhan","citycn":"武汉","proen":"hubei","procn":"湖北"},{"code":320100,"areaen":"nanjing","areacn":"南京","cityen":"nanjing","citycn":"南京","proen":"jiangsu","procn":"江苏"},{"code":330100,"areaen":"hangzhou","areacn":"杭州","cityen":"hangzhou","citycn":"杭州","proen":"zhejiang","procn":"浙江省"}]}
        """

        /**
         * The page value ends up in fromPage through initUI; no "from" extra is set, so the
         * newUser paths run here only through the stored SpManager flag.
         */
        fun start(context: Context, page: Int = 0) {
            val intent = Intent(context, AddAndSearchCityActivity::class.java)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }
    }
}

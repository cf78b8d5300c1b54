/*
 * Shows cities near the IP-based location held in MyApp.mIPLocationResp and also tries to get the
 * device location. initUI builds a header entry for the IP location itself and a three-column
 * grid. initData fills that grid on the IO thread with sub-areas read through DBUtils, then starts
 * the permission flow. The flow runs from showPermission to requestPermission to afterPermission
 * and then to locationStart. locationStart polls SpManager until a location code keyed by uuid
 * appears, stores the located city through CityManagerViewModel and opens MainActivity. Tapping
 * the header or any grid cell goes through selectCity, which adds that city, finishes the activity
 * and posts EventBus events.
 */
package com.zd.kltq.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.fennolio.lib.extension.ioRun
import com.fennolio.weather.MyApp
import com.fennolio.weather.bean.LocBean
import com.fennolio.weather.bean.PCDBean
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.dialog.LocationLoadingDialog
import com.fennolio.weather.event.LocationResult
import com.fennolio.weather.event.RefreshCityListEvent
import com.fennolio.weather.ui.activity.MainActivity
import com.fennolio.weather.ui.activity.vm.CityManagerViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.DBUtils
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jy.common.Tools
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.showToast
import com.jy.common.location.LocationTool
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.UI
import com.permissionx.guolindev.PermissionX
import com.zd.hltq.R
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.dialog.OpenLocHintDialog
import com.zd.kltq.dialog.PermissExplainDialog
import com.zd.kltq.event.CloseAddCityEvent
import com.zd.kltq.utils.PublicUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.act_add_city_by_ip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddCityByIpActivity : BaseActivity() {
    /**
     * Built in initUI from the IP result. It is the bean the header row passes to selectCity, and
     * its procn also feeds the header label.
     */
    private lateinit var mCityInfoBean: CityInfoBean
    private lateinit var cityManagerVM: CityManagerViewModel
    /**
     * This is the same list instance handed to bindData. Rows are appended to it in place, so
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private val adapterData: MutableList<CityInfoBean> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.act_add_city_by_ip
    }

    override fun isRegisterEventBus() = true

    override fun initData() {
        // Rows are built on the IO thread. They are added to adapterData, and the adapter is told
        // about it, afterwards on the UI thread.
        val mIPLocationResp = MyApp.mIPLocationResp ?: return
        ioRun {
            val rows: MutableList<CityInfoBean> = mutableListOf()
            // The source is chosen from the IP result. A non-empty district gives the townships
            // under this code. Otherwise a code listed in ZHIXIASHI is looked up by street code
            // and any other code by city code. For example, adcode "310000" with an empty district
            // calls getListByStreetCode("310000").
            val districtcode = mIPLocationResp.adInfo.adcode

            val data: MutableList<PCDBean> = if (!TextUtils.isEmpty(mIPLocationResp.adInfo.district)) {
                DBUtils.getInstance().getTownship(districtcode)
            } else {
                if (ZHIXIASHI.contains(districtcode)) {
                    DBUtils.getInstance().getListByStreetCode(districtcode)
                } else {
                    DBUtils.getInstance().getListByCityCode(districtcode)
                }
            }
            data.forEach {
                // The adCode is rewritten on the PCDBean before the row is built, so the
                // CityInfoBean carries the replaced code.
                if (it.adCode == "460303") {
                    it.adCode = "460302"
                }
                // Each row has the same argument layout as the header bean: name and city each
                // appear twice, province twice, the database type is kept, and the last two
                // arguments are false and "".
                rows.add(
                    CityInfoBean(
                        it.name,
                        it.district,
                        it.name,
                        it.city,
                        it.city,
                        it.adCode,
                        it.province,
                        it.province,
                        it.type,
                        false,
                        ""
                    )
                )
            }

            UI.runOnUIThread {
                adapterData.addAll(rows)
                // Any exception while reaching the adapter is swallowed. adapterData then still
                // holds the rows but the grid is not redrawn.
                try {
                    val adapter = rvCity.adapter
                    adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
        //判断权限
        showPermission()
    }

    override fun initUI() {
        AliLogEvent.report("ipdingwei")
        ivBack.noDoubleClick {
            finish()
        }
        tvSearch.noDoubleClick {
            AddAndSearchCityChildActivity.start(mActivity, 3)
        }
        // Without an IP result the user is sent to AddAndSearchCityActivity. The return skips the
        // rest of initUI, so mCityInfoBean, the grid and cityManagerVM are never set up.
        val mIPLocationResp = MyApp.mIPLocationResp ?: run {
            startActivity(Intent(this, AddAndSearchCityActivity::class.java))
            finish()
            return
        }

        // type 3 means the district is non-empty. type 2 means the code is not in ZHIXIASHI and
        // the city is non-empty. Every other case is type 1. Example: adcode "110000" with an
        // empty district gives type 1, and district stays "".
        var district = ""
        var type = 0
        if (mIPLocationResp.adInfo.district.length > 0) {
            district = mIPLocationResp.adInfo.district
            type = 3
        } else {
            if (!ZHIXIASHI.contains(mIPLocationResp.adInfo.adcode)) {
                if (mIPLocationResp.adInfo.city.length > 0) {
                    district = mIPLocationResp.adInfo.city
                    type = 2
                } else {
                    type = 1
                }
            } else {
                type = 1
            }
        }

        // A type 1 bean uses the province for every name slot and the adcode for both code slots.
        // Types 2 and 3 put district and city into the name slots.
        mCityInfoBean = if (type == 1) {
            CityInfoBean(
                mIPLocationResp.adInfo.province,
                mIPLocationResp.adInfo.province,
                mIPLocationResp.adInfo.adcode,
                mIPLocationResp.adInfo.province,
                mIPLocationResp.adInfo.province,
                mIPLocationResp.adInfo.adcode,
                mIPLocationResp.adInfo.province,
                mIPLocationResp.adInfo.province,
                type,
                false,
                ""
            )
        } else {
            CityInfoBean(
                district,
                district,
                mIPLocationResp.adInfo.adcode,
                mIPLocationResp.adInfo.city,
                mIPLocationResp.adInfo.city,
                mIPLocationResp.adInfo.adcode,
                mIPLocationResp.adInfo.province,
                mIPLocationResp.adInfo.province,
                type,
                false,
                ""
            )
        }
        // This avoids repeating a name in the label. If procn is "A" and district is "A", the
        // label reads "点击进入：A". If they differ it reads "点击进入：A-B".
        if (mCityInfoBean.procn == district) {
            district = ""
        }
        if (district != "") {
            district = "-$district"
        }
        ivLocationAdd.text = "点击进入：${mCityInfoBean.procn}${district}"
        llLocationAddPar.noDoubleClick {
            selectCity(mCityInfoBean)
        }
        // Three columns. Each cell shows only areacn and passes its own bean to selectCity.
        rvCity.vertical(3).bindData(
            adapterData,
            R.layout.item_top_city,
        ) { holder, bean, position ->
            val tvCityName = holder.getView<TextView>(R.id.tvCityName)

            tvCityName.text = "${bean.areacn}"
            tvCityName.setBackgroundResource(R.drawable.add_city_bg_selector)
            holder.convertView.noDoubleClick {
                selectCity(bean)
            }
        }
        // Created last in initUI. selectCity and locationStart both use this lateinit field, so
        // they must not run before this line.
        cityManagerVM = ViewModelProvider(this@AddCityByIpActivity).get(CityManagerViewModel::class.java)
    }

    /**
     * newUser is saved before the city is added. The result is set and the activity finished
     * before CloseAddCityEvent is posted, so this activity's own closeEvent sees isFinishing and
     * does nothing.
     */
    private fun selectCity(mCityInfoBean: CityInfoBean) {
        SpManager.save("newUser", true)
        cityManagerVM.addCity(mCityInfoBean)
        setResult(1000)
        finish()
        EventBus.getDefault().post(RefreshCityListEvent())
        EventBus.getDefault().post(CloseAddCityEvent())
        // Called after finish() and after both events are posted. The activity is already
        // finishing when MainActivity is started below, without the NEW_TASK flag that
        // startMainPage sets.
        cityManagerVM.getCities()
        ContentUtil.CITY_CHANGE = true
        startActivity(Intent(mActivity, MainActivity::class.java))
    }

    companion object {
        /**
         * Both initData and initUI check adcodes against this list. A listed code with an empty
         * district gets a type 1 header and a street-code lookup.
         */
        val ZHIXIASHI = arrayListOf("110000", "120000", "310000", "500000")
        fun start(context: Context) {
            context.startActivity(Intent(context, AddCityByIpActivity::class.java))
        }

    }


    private fun locationStart() {
        PublicUtils.updateAlwaysNotAllow(0, false)
        // Only the exact extra "newUser" shows the loading dialog, and the same flag is passed to
        // the location proxy.
        val newUserFrom = intent?.getStringExtra("from")
        val isNewUser = newUserFrom != null && "newUser" == newUserFrom

        if (isNewUser) {
            Tools.showCommonDialog(this, LocationLoadingDialog(this), true)
        }


        val tool = LocationTool(application)
        // The proxy's UUID is set before proxy and start run. The SpManager key read below,
        // "amap_code" plus UUID, is therefore tied to this activity instance.
        AMapLocationProxyListener.UUID = this@AddCityByIpActivity.uuid
        AMapLocationProxyListener.proxy(tool, isNewUser)
        LocationTool.start()

        // Any earlier poll is disposed first, so a repeated call never leaves two timers running.
        locationTask?.dispose()
        // Every 500 ms on the main thread it reads the stored code. If the code is empty, the
        // latest LocationTool fix is fed to dealWithReult and the code is read again. Polling has
        // no timeout of its own; it stops on a non-empty code, on a failed LocationResult, or
        // through addDisposable.
        locationTask = Observable.interval(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            cityCode = SpManager.getString("amap_code" + AMapLocationProxyListener.UUID, "")

            if (TextUtils.isEmpty(cityCode)) {
                val aMapLocation = LocationTool.getaMapLocations()
                if (aMapLocation != null) {
                    AMapLocationProxyListener.dealWithReult(aMapLocation, isNewUser)
                    cityCode = SpManager.getString("amap_code" + AMapLocationProxyListener.UUID, "")
                }
            }
            if (!TextUtils.isEmpty(cityCode)) {

                locationTask?.dispose()
                val currentLo = CityUtils.getCurrentLoc()
                if (currentLo != null) {
                    ivLocationAdd.text = "${currentLo.area}"
                }
                val currentLocation: LocBean? = CityUtils.getCurrentLoc()
                if (currentLocation != null) {
                    val locationCityBean = CityInfoBean(
                        currentLocation.area,
                        currentLocation.district,
                        currentLocation.street,
                        currentLocation.city,
                        currentLocation.city,
                        currentLocation.adCode,
                        currentLocation.province,
                        currentLocation.province,
                        0,
                        true,
                        currentLocation.address,
                        currentLocation.latitude,
                        currentLocation.longitude
                    )
                    // Gson serialises the bean before isLocal and isNotify are set below, so the
                    // stored JSON holds the values the constructor gave.
                    curLocationCity = locationCityBean
                    MyApp.locationCityBean = locationCityBean

                    SpManager.spSave("tq_location_city", Gson().toJson(curLocationCity))
                    SpManager.save("newUser", true)

                    curLocationCity!!.isLocal = true
                    curLocationCity!!.isNotify = true

                    cityManagerVM.addCity(curLocationCity!!)
                    CityUtils.saveCurrentSelect()
                }

                // isAddToList becomes true only when the current selection's coordinates exactly
                // equal the located ones. An empty adCode, or coordinates that differ, posts
                // false. If getCurrentLoc returns null nothing is posted.
                val undeatilCityBean = CityUtils.getCurrentSelect()
                if (!TextUtils.isEmpty(undeatilCityBean.adCode)) {
                    val loc: LocBean? = CityUtils.getCurrentLoc()
                    if (loc != null) {
                        if (undeatilCityBean.longitude == loc.longitude && undeatilCityBean.latitude == loc.latitude) {
                            cityManagerVM.isAddToList().postValue(true)
                        } else {
                            cityManagerVM.isAddToList().postValue(false)
                        }
                    }
                } else {
                    cityManagerVM.isAddToList().postValue(false)
                }
                // Opens MainActivity in a new task but leaves this activity running.
                startMainPage()
            }
        }, { obj: Throwable -> obj.printStackTrace() })

        addDisposable(locationTask!!)
    }

    private fun requestPermission() {
        // The explanation dialog is shown before the system prompt, in place of an earlier one.
        // afterPermission dismisses it on every path.
        showPermissionReason2()
        XXPermissions.with(mActivity).permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                // If authorization is required and the prompt can still be shown, re-enter with
                // isMustShow = true so the isCanShowLocation gate is skipped. Otherwise fall
                // through to afterPermission.
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    PublicUtils.updateAlwaysNotAllow(0, doNotAskAgain)
                    if (CacheManager.isMustAuthorize() && !doNotAskAgain) {
                        showPermission(true)
                    } else {
                        afterPermission()
                    }


                }

                // Only ACCESS_FINE_LOCATION is requested. If allGranted is false and authorization
                // is mandatory, the flow re-enters through showPermission(true); otherwise it
                // falls through to afterPermission.
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (allGranted) {
                        afterPermission()
                    } else {
                        if (CacheManager.isMustAuthorize()) {
                            showPermission(true)
                        } else {

                            afterPermission()
                        }
                    }

                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationError(resp: LocationResult) {
        if (!resp.result) {
            locationTask?.dispose()
            showToast("请手动添加城市")
        }
    }


    /**
     * The outcome is decided by ACCESS_COARSE_LOCATION alone. The explanation dialog is dismissed
     * on both branches before polling starts or the toast shows.
     */
    private fun afterPermission() {
        if (hasAllPermissions(mActivity)) {
            AliLogEvent.report("dingweiyes")
            permissExplainDialog?.dismiss()
            locationStart()
        } else {
            AliLogEvent.report("dingweino")
            permissExplainDialog?.dismiss()
            showToast("请手动添加城市")
        }
    }

    // 权限说明框
    var permissExplainDialog: PermissExplainDialog? = null

    /**
     * If either location permission is already granted, polling starts at once and no dialog
     * appears. When isMustShow is false, the isCanShowLocation gate can end the flow with a toast.
     * With no saved cities, an OpenLocHintDialog runs first, and the request goes ahead only if
     * its callback gets true.
     */
    private fun showPermission(isMustShow: Boolean = false) {
        if (checkLocationPermission()) {
            locationStart()
            return
        }
        if (!isMustShow && !PublicUtils.isCanShowLocation()) {
            permissExplainDialog?.dismiss()
            showToast("请手动添加城市")
            return
        }
        if (AppRepo.getInstance().citiesSync.isEmpty()) {
            showBaseDialog(OpenLocHintDialog(mActivity) {
                if (it) {
                    requestPermission()
                }
            })
        } else {
            requestPermission()
        }
    }

    private fun hasAllPermissions(context: Context): Boolean {
        // Unlike checkLocationPermission, this accepts only coarse location, so a fine-only grant
        // counts as missing here.
        return PermissionX.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun checkLocationPermission(): Boolean {
        return PermissionX.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) || PermissionX.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    //检查GPS是否开启
    private fun checkGPSOpen(): Boolean {
        // Returns true when either the GPS provider or the network provider is enabled.
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeEvent(event: CloseAddCityEvent) {
        // Guards against the CloseAddCityEvent this activity posts itself from selectCity.
        if (isFinishing) return
        startMainPage()

        finish()
    }

    private fun startMainPage() {
        val intent = Intent(mActivity, MainActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is set here only, not on the MainActivity start in selectCity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    // 显示权限原因的弹出框
    private fun showPermissionReason2() {
        // The old dialog is dismissed before the field is replaced, so afterPermission and
        // showPermission dismiss the one actually showing.
        permissExplainDialog?.dismiss()
        permissExplainDialog = PermissExplainDialog(mActivity)
        Tools.showCommonDialog(this, permissExplainDialog!!, true)
    }

    // uuid，组合高德定位是同一次任务
    var uuid = java.util.UUID.randomUUID().toString()

    // 获取到的高德编码
    private var cityCode: String = ""

    // 当前定位到的城市,将转换为自己的定位城市bean
    private var curLocationCity: CityInfoBean? = null

    /**
     * Stays null until locationStart runs. It is disposed on success, on a failed LocationResult
     * and when locationStart runs again.
     */
    private var locationTask: Disposable? = null
}

/*
 * Drives a step-by-step region picker backed by the local database through DBUtils. load fetches
 * the children of a region and posts them to cities. check decides whether a tapped PCDBean is a
 * final choice, posted to selectBean, or has a deeper level to open, posted to jumpSelectPCDBean.
 * Both methods run their queries inside a zero-delay timer on Schedulers.io() so the UI thread is
 * not blocked, and they use postValue because they finish off the main thread. The same hard-coded
 * id list is checked in load and in check, so the two lists must stay in step.
 */
package com.fennolio.weather.ui.activity.vm

import android.app.Application

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

import com.fennolio.weather.bean.PCDBean
import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.DBUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@Keep
class CitySelectViewModel(private val app: Application) : BaseViewModel(app) {
    /**
     * Child regions for the level last requested by load; each successful query replaces the whole
     * list.
     */
    val cities = MutableLiveData<List<PCDBean>>()
    val nextIsHaveData = MutableLiveData<List<PCDBean>>()
    /**
     * Set by check when the tapped bean still has children to browse, such as a city whose
     * district query returns several rows.
     */
    val jumpSelectPCDBean = MutableLiveData<PCDBean>()
    /**
     * Set by check when the tapped bean ends the path and needs no further level.
     */
    val selectBean = MutableLiveData<PCDBean>()
    val isAddToList = MutableLiveData<Boolean>()

    /**
     * type picks the query level: 1 treats id as a province, 2 as a city and 3 as a county; any
     * other value does nothing and posts nothing.
     */
    fun load(id: String, type: Int) {
        when (type) {
            1 -> {
                //加载省下的市，直辖市直接加载区县
                Observable.timer(0, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Only these two ids skip the city level and query districts straight from
                        // the province.
                        if (id == "110000" || id == "120000") {
                            DBUtils.getInstance().getDistrictFromProvince(id)
                        } else {
                            DBUtils.getInstance().getCity(id)
                        }.let {
                            cities.postValue(it)
                        }
                    }, {
                    })
            }
            2 -> {
                //加载市下的区县
                Observable.timer(0, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // For any of these ids the township table is queried instead of the
                        // district table; check tests the same list before its own district
                        // lookup.
                        if (id == "419001" || id == "441900" || id == "442000" || id == "659006" || id == "659007" || id == "659005" || id == "659009" || id == "659001" || id == "659002" || id == "659003" || id == "429006" || id == "429005" || id == "429004" || id == "429021" || id == "659004" || id == "659011" || id == "659010" || id == "659008") {
                            //市直辖
                            DBUtils.getInstance().getTownshipFromCity(id)
                        } else {
                            DBUtils.getInstance().getDistrict(id)
                        }.let {
                            cities.postValue(it)
                        }
                    }, {
                    })
            }
            3 -> {
                //加载县下面的镇
                Observable.timer(0, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        DBUtils.getInstance().getTownship(id).let {
                            cities.postValue(it)
                        }
                    }, {
                    })
            }
        }
    }

    fun getCities2() {

    }

    /**
     * Nothing happens when adCode is null or type is not 2, 3 or 4; type 4 is always final and
     * needs no query.
     */
    fun check(pcdBean: PCDBean) {
        pcdBean.adCode?.let { adCode ->
            when (pcdBean.type) {
                2 -> {
                    Observable.timer(0, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ tick ->
                            if (adCode == "419001" || adCode == "441900" || adCode == "442000" || adCode == "659006" || adCode == "659007" || adCode == "659005" || adCode == "659009" || adCode == "659001" || adCode == "659002" || adCode == "659003" || adCode == "429006" || adCode == "429005" || adCode == "429004" || adCode == "429021" || adCode == "659004" || adCode == "659011" || adCode == "659010" || adCode == "659008"
                            ) {
                                jumpSelectPCDBean.postValue(pcdBean)
                            } else {
                                DBUtils.getInstance().getDistrict(adCode)
                                    .let {
                                        // A bean counts as final when its child query returns no
                                        // rows, or exactly one row carrying its own adCode (a
                                        // district query for X that returns only X). One row with
                                        // another code, or two or more rows, falls through to the
                                        // jump post below.
                                        if (it.size == 1) {
                                            if (it[0].adCode.equals(adCode)) {
                                                selectBean.postValue(pcdBean)
                                                // Returning from the lambda skips the jump post, so
                                                // only one of the two LiveData fields fires per
                                                // check.
                                                return@subscribe
                                            }
                                        } else if (it.size == 0) {
                                            selectBean.postValue(pcdBean)
                                            return@subscribe
                                        }
                                    }
                                jumpSelectPCDBean.postValue(pcdBean)
                            }
                        }, {
                        })
                }
                3 -> {
                    Observable.timer(0, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ tick ->
                            DBUtils.getInstance().getTownship(adCode)
                                .let {
                                    // This applies the same leaf rule as type 2, this time to the
                                    // townships under the county.
                                    if (it.size == 1) {
                                        if (it[0].adCode.equals(adCode)) {
                                            selectBean.postValue(pcdBean)
                                            return@subscribe
                                        }
                                    } else if (it.size == 0) {
                                        selectBean.postValue(pcdBean)
                                        return@subscribe
                                    }
                                }
                            jumpSelectPCDBean.postValue(pcdBean)
                        }, {
                        })
                }
                4 -> {
                    selectBean.postValue(pcdBean)
                }
                else -> {
                }
            }
        }
    }
}

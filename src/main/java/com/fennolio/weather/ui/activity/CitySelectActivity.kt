package com.fennolio.weather.ui.activity

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.weather.R
import com.fennolio.weather.bean.PCDBean
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.ui.activity.vm.CityManagerViewModel
import com.fennolio.weather.ui.activity.vm.CitySelectViewModel
import com.fennolio.weather.utils.ContentUtil
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.showToast
import com.zd.kltq.bean.CityInfoBean

/**
 * Picks a place under a province of the city database: the province's cities, then a city's
 * districts, down to the level CitySelectViewModel.check stops at. Started from the province grid
 * of AddAndSearchCityActivity with extras type, id and name (the province); saves the chosen place
 * as a city and returns result 1000.
 */
class CitySelectActivity : BaseActivity() {
    private lateinit var viewModel: CitySelectViewModel
    private lateinit var cityManagerVM: CityManagerViewModel

    private val data = ArrayList<PCDBean>()

    /** The places chosen on the way down, the province first; the last one is listed. */
    private val path = ArrayList<PCDBean>()

    override fun layoutId(): Int = R.layout.act_city_select

    override fun initUI() {
        val type = intent.getIntExtra("type", 1)
        val id = intent.getStringExtra("id") ?: ""
        val name = intent.getStringExtra("name") ?: ""
        path.add(PCDBean(id, name, type))

        viewModel = ViewModelProvider(this)[CitySelectViewModel::class.java]
        cityManagerVM = ViewModelProvider(this)[CityManagerViewModel::class.java]

        findViewById<android.view.View>(R.id.ivBack).noDoubleClick {
            goBack()
        }
        findViewById<RecyclerView>(R.id.rvCity).vertical(3).bindData(data, R.layout.item_top_city) { holder, bean, _ ->
            holder.setText(R.id.tvCityName, bean.name)
            holder.convertView.noDoubleClick {
                viewModel.check(bean)
            }
        }

        viewModel.cities.observe(this) {
            data.clear()
            data.addAll(it)
            findViewById<RecyclerView>(R.id.rvCity).adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvTitle).text = path.joinToString("-") { p -> p.name }
        }
        viewModel.jumpSelectPCDBean.observe(this) {
            if (path.last().adCode != it.adCode) {
                path.add(it)
                viewModel.load(it.adCode, it.type)
            }
        }
        viewModel.selectBean.observe(this) {
            selectCity(it)
        }
    }

    override fun initData() {
        val first = path.first()
        viewModel.load(first.adCode, first.type)
    }

    private fun goBack() {
        if (path.size > 1) {
            path.removeAt(path.size - 1)
            val up = path.last()
            viewModel.load(up.adCode, up.type)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    /** Saves bean as a city, its names filled in from the way down where the row lacks them. */
    private fun selectCity(bean: PCDBean) {
        val saved = AppRepo.getInstance().citiesSync
        if (saved.none { it.code == bean.adCode } && saved.size > 8) {
            showToast("最多添加9个")
            return
        }
        val province = bean.province ?: path.first().name
        val city = bean.city ?: path.lastOrNull { it.type == 2 }?.name ?: if (bean.type == 2) bean.name else province
        val district = bean.district ?: path.lastOrNull { it.type == 3 }?.name ?: if (bean.type == 3) bean.name else ""
        val cityInfoBean = CityInfoBean(
            bean.name,
            district,
            bean.adCode,
            city,
            city,
            bean.adCode,
            province,
            province,
            bean.type,
            false,
            ""
        )
        cityManagerVM.addCity(cityInfoBean)
        ContentUtil.CITY_CHANGE = true
        setResult(1000)
        finish()
    }
}

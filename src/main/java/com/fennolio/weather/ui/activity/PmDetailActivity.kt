/*
 * Shows the detail page for one air-quality pollutant passed in as a Serializable extra, with a
 * title, a progress tip, source and health texts, and a three-column grid of PMBean cells.
 * initView reads the extra and lays out the grid. It then registers an observer on the view
 * model's pmListBean, and only after that asks the view model to load the list for the lowercased
 * pollutant type. Each emission replaces the contents of the shared list and refreshes the
 * adapter, resetting the divider decoration first so dividers do not pile up.
 */
package com.fennolio.weather.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import com.fennolio.lib.utils.IconUtils
import com.fennolio.weather.R
import com.fennolio.weather.bean.PMBean
import com.fennolio.weather.bean.RealtimeAirQualityDetailForAirDetailPageBean
import com.fennolio.weather.databinding.ActivityPmDetailsBinding
import com.fennolio.weather.databinding.ItemPmDetailBinding
import com.fennolio.weather.databinding.LayoutActionbarBinding
import com.fennolio.weather.ui.activity.vm.PMDetailModel
import com.fennolio.weather.ui.base.BaseVmActivity
import com.fennolio.weather.view.GridDividerItemDecoration
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.ViewHolder
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.visible
import com.jy.utils.utils.StatusBars
import com.wsj.commonlib.utils.DisplayUtil

import java.lang.reflect.Field
import java.util.Locale

@Keep
class PmDetailActivity : BaseVmActivity<ActivityPmDetailsBinding, PMDetailModel>() {
    private lateinit var actionBarLayoutBidding: LayoutActionbarBinding

    companion object {
        fun startActivity(context: Context, realtimeAirQualityDetailForAirDetailPageBean: RealtimeAirQualityDetailForAirDetailPageBean) {
            val intent = Intent(context, PmDetailActivity::class.java)
            // NEW_TASK lets callers start this screen from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("beans", realtimeAirQualityDetailForAirDetailPageBean)
            context.startActivity(intent)
        }
    }

    override fun prepareData(intent: Intent?) {
    }


    /**
     * This is the backing list for the adapter set up in initView; only the pmListBean observer
     * changes its contents.
     */
    val list = arrayListOf<PMBean>()
    private fun clearmItemDecorations() {
        try {
            // Reads RecyclerView's private decoration list by reflection and empties it; any
            // failure is ignored, and the next addItemDecoration then stacks another divider.
            val mItemDecorations: Field = RecyclerView::class.java.getDeclaredField("mItemDecorations")
            mItemDecorations.isAccessible = true
            (mItemDecorations.get(mBinding.recyclerView) as ArrayList<*>).clear()
        } catch (e: Exception) {
        }
    }


    private fun hideKeyboard() {
        // 如果有 view 获得焦点 那么隐藏键盘
        val view: View? = this.currentFocus
        if (view != null) {
            val inputMethodManager: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    override fun finish() {
        // Hides the soft keyboard before the window goes away, but only if some view currently has
        // focus.
        hideKeyboard()
        super.finish()
    }

    override fun initEvent() {

    }

    override fun initView() {
        // Action bar views are looked up from the page root, so the action bar layout must be part
        // of the inflated page; this must run before any other use of the lateinit field.
        actionBarLayoutBidding = LayoutActionbarBinding.bind(mBinding.root)
        actionBarLayoutBidding.titleback.noDoubleClick {
            finish()
        }

        val serializableExtra =
            intent.getSerializableExtra("beans") as RealtimeAirQualityDetailForAirDetailPageBean?
        if (serializableExtra != null) {
            actionBarLayoutBidding.title.setText(serializableExtra.desciption + " " + serializableExtra.name)
            mBinding.progress.setTips(
                serializableExtra.type.lowercase(Locale.getDefault()),
                serializableExtra.value
            )
            // Resource names are built from the type, so "PM25" becomes "pm25_source" and
            // "pm25_healty", and IconUtils resolves them as string resources with R.string.about
            // also passed in.
            val name=(serializableExtra.type+"_source").lowercase(Locale.getDefault())
            val name1=(serializableExtra.type+"_healty").lowercase(Locale.getDefault())
            mBinding.sourceTv.setText(resources.getString(IconUtils.getRes(application, "string", name, R.string.about)))
            mBinding.healtyTv.setText(resources.getString(IconUtils.getRes(application, "string", name1, R.string.about)))

        }

        mBinding.recyclerView.addItemDecoration(GridDividerItemDecoration(application, 3))

        // The grid is the screen width minus 20dp, which the third column's width below depends
        // on.
        mBinding.recyclerView.layoutParams.width = resources.displayMetrics.widthPixels -
                DisplayUtil.dp2px(20F)
        mBinding.recyclerView.vertical(3).bindData<PMBean>(list, R.layout.item_pm_detail) { holder: ViewHolder, model: PMBean, position: Int ->
            val bind = ItemPmDetailBinding.bind(holder.itemView)
            when (position % 3) {
                0 -> {
                    holder.itemView.layoutParams.width = DisplayUtil.dp2px(90F)
                }
                1 -> {
                    holder.itemView.layoutParams.width = DisplayUtil.dp2px(90F)
                }
                // The third column takes whatever width the two 90dp columns leave: on a 1080px
                // screen where 20dp is 60px and 90dp is 270px, it gets 1020 - 540 = 480px.
                2 -> {
                    holder.itemView.layoutParams.width = mBinding.recyclerView.layoutParams.width -
                            DisplayUtil.dp2px(180F)
                }
            }
            // A non-zero res marks an icon cell on a transparent background; otherwise the cell
            // shows text, and textColor must be a string Color.parseColor accepts, or it throws.
            if (model.res != 0) {
                bind.name.gone()
                bind.imageView.visible()
                bind.imageView.setImageResource(model.res)
                holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            } else {
                bind.imageView.gone()
                bind.name.visible()
                bind.name.text = model.text.toString()
                bind.name.setTextColor(Color.parseColor(model.textColor))
                if (!TextUtils.isEmpty(model.bgColor)) {
                }
            }
        }
        viewModel.pmListBean.observe(this) {
            // Clearing and then re-adding keeps exactly one divider decoration when the reflection
            // succeeds.
            clearmItemDecorations()
            mBinding.recyclerView.addItemDecoration(GridDividerItemDecoration(application, 3))
            list.clear()
            list.addAll(it)
            mBinding.recyclerView.adapter?.notifyDataSetChanged()
        }

        // Without the extra, no load is requested, so the grid stays empty.
        if (serializableExtra != null) {
            viewModel.loadPmList(serializableExtra.type.lowercase(Locale.getDefault()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideTitleBar()
        immersionStatusBar()
        StatusBars.setStatusBarTextColor(this, true)
    }

    override fun bindView(): ActivityPmDetailsBinding {
        return ActivityPmDetailsBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }
}

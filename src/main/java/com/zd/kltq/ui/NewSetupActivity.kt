/*
 * Builds a settings screen with two parts: a looping carousel of widget preview images with four
 * indicator dots, and a settings list in which section headers and setting rows share one row
 * layout. initData fills adapterData in group order and binds it. The binder renders an entry as a
 * header when it starts a new type group, and as a titled setting row otherwise. initUI wires the
 * back and add-widget buttons, fills indicList before registering the page callback that recolors
 * it, and then jumps the pager to the middle of a large virtual range. onDestroy unregisters that
 * callback.
 */
package com.zd.kltq.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.jy.common.base.BaseActivity
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.common.ext.rv.ViewHolder
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.zd.hltq.R
import com.zd.kltq.dialog.AddWidgetToScreenDialog

class NewSetupActivity : BaseActivity() {

    companion object {
        private const val TYPE_FUNCTION = 1
        private const val TYPE_OTHER = 2
        /**
         * Multiplies the image count into the pager's virtual item count; with four images the
         * pager reports 40000 pages.
         */
        private const val BASE_NUM = 10000
    }

    /**
     * One entry is either a section header, whose text is item, or a setting row with a title and
     * optional desc. The binder decides which by position, not by these fields.
     */
    class ItemBean(
        val type: Int,//1功能，2其他
        val item: String, val title: String = "", val desc: String = "",
        val isOpen: Boolean = true//是否开启
        ,
        val isXfc: Boolean = false//是否显示悬浮窗标识
    )

    /**
     * Order matters here: an entry counts as a header when its type differs from the previous
     * entry's type. Each type's entries must therefore be contiguous and start with the header
     * entry.
     */
    private val adapterData = arrayListOf<ItemBean>()
    override fun initData() {
        /**
         * This is the first TYPE_FUNCTION entry, so it is rendered as the section header 功能设置.
         */
        adapterData.add(
            ItemBean(
                TYPE_FUNCTION,
                item = "功能设置",
            )
        )
        adapterData.add(
            ItemBean(
                TYPE_FUNCTION,
                item = "",
                title = "消息提醒",
                desc = "开启后，不再错过重要天气提醒",
            )
        )
        adapterData.add(
            ItemBean(
                TYPE_FUNCTION,
                item = "",
                title = "通知栏天气",
                desc = "开启后，可以随时在通知栏查看天气",
            )
        )

        /**
         * This is the only entry with isXfc set, so it is the only row that shows llXfc.
         */
        adapterData.add(
            ItemBean(
                TYPE_FUNCTION,
                item = "",
                title = "桌面悬浮窗",
                desc = "开启后，及时提醒雨雪天气",
                isOpen = true,//是否开启
                isXfc = true//是否显示悬浮窗标识
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_FUNCTION,
                item = "",
                title = "小组件设置",
            )
        )

        /**
         * The type changes from the previous entry here, so this entry becomes the second section
         * header.
         */
        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "其他信息",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "留言板",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "使用帮助",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "权限管理",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "隐私政策摘要",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "第三方共享个人信息清单",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "个人信息收集清单",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "隐私设置",
            )
        )

        adapterData.add(
            ItemBean(
                TYPE_OTHER,
                item = "",
                title = "关于天气",
            )
        )

        val rvOther = findViewById<RecyclerView>(R.id.rvOther)
        rvOther.vertical().bindData(
            outData = adapterData,
            R.layout.rv_new_setup_item,
        ) { mBindHolder: ViewHolder, itemBean: ItemBean, position: Int ->

            noDoubleClick(mBindHolder.convertView) {
                // Matching is by title text. Only the row titled 留言板 starts another screen.
                if (itemBean.title == "留言板") {
                    startActivity(Intent(mActivity, MessageBoardsActivity::class.java))
                }
            }

            val tvType = mBindHolder.getView(R.id.tvType) as TextView
            val llItem = mBindHolder.getView(R.id.llItem)
            val llXfc = mBindHolder.getView(R.id.llXfc)
            val tvTitle = mBindHolder.getView(R.id.tvTitle) as TextView
            val tvDesc = mBindHolder.getView(R.id.tvDesc) as TextView
            val tvOpen = mBindHolder.getView(R.id.tvOpen) as TextView
            // The marker is hidden before every bind because holders are recycled. A reused holder
            // would otherwise keep the marker from an earlier bind.
            llXfc.gone()
            // Header test: the entry is at index 0, or its type differs from the previous entry's
            // type. For example, index 5 (type 2 after type 1) shows the header 其他信息, while index
            // 6 shows the row 留言板.
            if (position == 0 || itemBean.type != adapterData[position - 1].type) {
                tvType.visible()
                llItem.gone()
                tvType.text = itemBean.item
            } else {
                tvType.gone()
                llItem.visible()
                tvTitle.text = itemBean.title
                if (itemBean.desc.isEmpty()) {
                    tvDesc.gone()
                } else {
                    tvDesc.text = itemBean.desc
                    tvDesc.visible()
                }
                // Only TYPE_FUNCTION rows show the 已开启/未开启 status text.
                if (itemBean.type == TYPE_OTHER) {
                    tvOpen.gone()
                } else {
                    tvOpen.visible()
                    if (itemBean.isOpen) tvOpen.text =
                        "已开启" else tvOpen.text = "未开启"
                }
                if (itemBean.isXfc) {
                    llXfc.visible()
                }
            }
        }
    }


    /**
     * Highlights the dot at position % 4 and dims the others. For example, page 20001 lights the
     * second dot. The modulus is fixed at four, matching the four dot views in indicList.
     */
    private val vpChangeListener = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            indicList.forEachIndexed { index, view ->
                if (index == position % 4) {
                    view.setBackgroundResource(R.drawable.tq_sz_indic_1)
                } else {
                    view.setBackgroundResource(R.drawable.tq_sz_indic_2)
                }

            }
        }
    }

    /**
     * Filled in initUI. It must hold the dot views before the pager reports a selection, or no dot
     * changes.
     */
    private val indicList = arrayListOf<View>()
    override fun initUI() {
        noDoubleClick(findViewById(R.id.ivBack)) { finish() }
        noDoubleClick(findViewById(R.id.ivAddWidgetToScreen)) {
            showBaseDialog(AddWidgetToScreenDialog(mActivity))
        }
        // Cleared first so that a repeated initUI call does not add the dots twice.
        indicList.clear()
        indicList.add(findViewById(R.id.vIndic0))
        indicList.add(findViewById(R.id.vIndic1))
        indicList.add(findViewById(R.id.vIndic2))
        indicList.add(findViewById(R.id.vIndic3))

        val list = arrayListOf<Int>(
            R.drawable.tq_sz_img_1,
            R.drawable.tq_sz_img_2,
            R.drawable.tq_sz_img_3,
            R.drawable.tq_sz_img_4,
        )
        findViewById<ViewPager2>(R.id.vp2).apply {
            adapter = VpAdapter(list)
            registerOnPageChangeCallback(vpChangeListener)
        }
        // Starts in the middle of the virtual range so the user can swipe both ways. 4 * 10000 / 2
        // = 20000, and 20000 % 4 = 0, so the first image is shown.
        findViewById<ViewPager2>(R.id.vp2).setCurrentItem(list.size * BASE_NUM / 2, false)

    }

    /**
     * Reports list.size * BASE_NUM items and wraps each position back into list with a modulo. For
     * example, position 20001 shows list[1]. An empty list reports zero items.
     */
    class VpAdapter(val list: ArrayList<Int>) : RecyclerView.Adapter<VHHolder>() {
        override fun getItemCount() = list.size * BASE_NUM

        override fun onBindViewHolder(holder: VHHolder, position: Int) {
            holder.iv.setImageResource(list[position % list.size])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHHolder {
            return VHHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_sz_widget_iv, parent, false)
            )
        }

    }

    /**
     * Caches the image view so that each bind only sets a drawable.
     */
    class VHHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv: ImageView = view.findViewById(R.id.ivPic)
    }

    /**
     * Detaches the same callback instance that was registered in initUI.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<ViewPager2>(R.id.vp2).unregisterOnPageChangeCallback(vpChangeListener)
    }


    override fun layoutId() = R.layout.act_tq_setup_new
}

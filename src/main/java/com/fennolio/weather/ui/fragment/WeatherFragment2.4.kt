package com.fennolio.weather.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.Keep
import com.fennolio.lib.utils.IconUtils
import com.fennolio.weather.adapter.LiveItemAdapterVersion2
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.LayoutLivingIndexNewVersion3Binding
import com.fennolio.weather.ui.activity.LivingDetailActivity
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.zd.kltq.bean.CityInfoBean
import kotlin.jvm.JvmStatic

@Keep
class WeatherFragment2 :
    BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {


    /**
     * Must be assigned before initLivesDataView runs, or the first access throws.
     */
    private lateinit var livingBindding: LayoutLivingIndexNewVersion3Binding


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 City id.
         * @return A new instance of fragment WeatherFragment2.
         */
        @JvmStatic
        fun newInstance(
            param1: String,
            postion: Int,
            isLocal: Boolean,
            bean: CityInfoBean
        ): WeatherFragment2 {
            // The argument keys are read from an instance, so the fragment is created before the
            // Bundle is filled.
            val fragment = WeatherFragment2()
            val args = Bundle()
            args.putString(fragment.PARAM_CITY_ID, param1)
            args.putInt(fragment.PAGE_POSITION, postion)
            args.putBoolean(fragment.IS_LOCAL, isLocal)
            // putSerializable requires CityInfoBean to be Serializable.
            args.putSerializable(fragment.CITY_INFO_BEAN, bean)
            fragment.arguments = args
            return fragment
        }
    }




    private fun initLivesDataView(livingList: List<LivingBean?>?) {

        val livesMap: MutableMap<String, Any?> = HashMap()
        livesMap["MorningExerciseIndex"] = livingBindding!!.chenlianTV
        livesMap["RainGearIndex"] = livingBindding!!.daishanTV
        livesMap["UltravioletIndex"] = livingBindding!!.ziwaixianTV
        livesMap["TravelIndex"] = livingBindding!!.lvxingTV
        livesMap["DryingIndex"] = livingBindding!!.liangshai
        livesMap["AnglingIndex"] = livingBindding!!.diaoyuTV

        // A null list leaves every index view untouched.
        if (livingList != null) {
            // Type matching ignores case because both sides are uppercased. A null bean or null
            // type matches no branch and is skipped. Types with no branch change nothing.
            for ((index, bean) in livingList!!.withIndex()) {
                val text: String?
                when (bean?.type?.uppercase()) {

                    "RainGearIndex".uppercase() -> {
                        // Levels 1 to 3 have their own text; any other value, including 0 or
                        // negatives, falls through to the last text.
                        text = if (bean!!.level == 1) {
                            "不需要"
                        } else if (bean!!.level == 2) {
                            "较需要"
                        } else if (bean!!.level == 3) {
                            "需要"
                        } else {
                            "必须"
                        }
                        livingBindding!!.daishanTV.text = text
                        (livingBindding!!.daishanTV.parent as ViewGroup).setOnClickListener {
                            // The listener goes on the text view's parent, so the whole row is
                            // clickable. That parent must be a ViewGroup. Each call replaces the
                            // previous listener, so the latest bean wins.
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "UltravioletIndex".uppercase() -> {
                        // Levels 1 to 4 have their own text; 5 and any out-of-range value share
                        // the last one.
                        text = if (bean!!.level == 1) {
                            "最弱"
                        } else if (bean!!.level == 2) {
                            "弱"
                        } else if (bean!!.level == 3) {
                            "中等"
                        } else if (bean!!.level == 4) {
                            "强"
                        } else {
                            "很强"
                        }
                        livingBindding!!.ziwaixianTV.text = "紫外线" + text
                        (livingBindding!!.ziwaixianTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "MorningExerciseIndex".uppercase() -> {
                        text = if (bean!!.level == 1) {
                            "很适宜"
                        } else if (bean.level == 2) {
                            "适宜"
                        } else if (bean.level == 3) {
                            "较适宜"
                        } else if (bean.level == 4) {
                            "较不宜"
                        } else {
                            "不宜"
                        }
                        livingBindding!!.chenlianTV.text = text + "晨练"
                        (livingBindding!!.chenlianTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "TravelIndex".uppercase() -> {
                        // Every level of 4 or below, and every level above 7, gets the same text
                        // as level 8; for example, level 3 and level 9 give identical output,
                        // while 5 and 7 share one text.
                        text = if (bean!!.level > 4) {
                            if (bean.level == 5 || bean.level == 7) {
                                "比较适宜"
                            } else if (bean.level == 6) {
                                "适宜"
                            } else {
                                "不适宜"
                            }
                        } else {
                            "不适宜"
                        }
                        livingBindding!!.lvxingTV.text = text + "旅游"
                        (livingBindding!!.lvxingTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "DryingIndex".uppercase() -> {
                        livingBindding!!.liangshai.text = bean!!.desc
                        (livingBindding!!.liangshai.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "AnglingIndex".uppercase() -> {
                        livingBindding!!.diaoyuTV.text = bean!!.desc
                        (livingBindding!!.diaoyuTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "DressingIndex".uppercase() -> {
                        // The icon is only replaced when resName is present; otherwise the
                        // previously shown image stays.
                        bean!!.resName?.let {
                            livingBindding!!.closhImage.setImageDrawable(
                                IconUtils.getIcon(
                                    requireContext(),
                                    bean.resName!!
                                )
                            )
                        }
                        livingBindding!!.clotherLayout.setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                        // The description holds a title line and a detail line separated by "\n"
                        val desc = LiveItemAdapterVersion2.changeDesc(bean)
                        // A null or empty description leaves the title and detail views as they
                        // were.
                        if (!TextUtils.isEmpty(desc)) {
                            val descList = desc!!.split("\n")
                            // Only the first two pieces are shown; anything after a second newline
                            // is not displayed.
                            livingBindding!!.closthTitle.text = descList[0]
                            livingBindding!!.closthDesc.text = descList[1]
                        }
                    }

                }
            }
        }
    }
}

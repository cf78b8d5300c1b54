package com.fennolio.weather.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fennolio.weather.R
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.ui.activity.vm.MainViewModel
import com.fennolio.weather.utils.ContentUtil

/**
 * The settings of SettingsActivity: the temperature unit (°C or °F), applied through
 * MainViewModel.changeUnit.
 */
class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val unit = CheckBox(requireContext())
        unit.id = R.id.settings_unit
        unit.setText(R.string.detail_settings_unit)
        unit.isChecked = ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag
        unit.setOnCheckedChangeListener { _, checked ->
            ViewModelProvider(requireActivity())[MainViewModel::class.java]
                .changeUnit(if (checked) TempUnit.HUA else TempUnit.SHE)
        }
        root.addView(unit)
        return root
    }
}

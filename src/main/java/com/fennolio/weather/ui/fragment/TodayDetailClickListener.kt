/*
 * Click handler that reports the "sstqclick" event, then opens the detail screen for the
 * fragment's city on the day given by Tools.today().
 */
package com.fennolio.weather.ui.fragment

import android.view.View
import com.fennolio.weather.ui.activity.WeatherDetailActivity
import com.fennolio.weather.utils.AliLogEvent
import com.jy.common.Tools

internal class TodayDetailClickListener(private val fragment: WeatherFragment2) : (View?) -> Unit {
    override fun invoke(it: View?) {
        AliLogEvent.report("sstqclick")
        WeatherDetailActivity.startActivity(fragment.requireContext(), fragment.mCityId, Tools.today())
    }
}

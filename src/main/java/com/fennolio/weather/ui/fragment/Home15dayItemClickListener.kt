/*
 * Click handler that opens the detail screen for the fragment's city and the tapped forecast day.
 */
package com.fennolio.weather.ui.fragment

import android.view.View
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.ui.activity.WeatherDetailActivity

internal class Home15dayItemClickListener(
    private val fragment: WeatherFragment2,
    private val bean: Weather15DayBean
) : (View?) -> Unit {
    override fun invoke(it: View?) {
        // Only the text before the first "T" of bean.date is passed as the day.
        WeatherDetailActivity.startActivity(fragment.requireContext(), fragment.mCityId, bean.date.split("T")[0])
    }
}

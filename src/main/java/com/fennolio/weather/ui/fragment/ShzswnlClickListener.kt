/*
 * Click handler whose only effect is reporting the "shzswnl" event; the view is ignored.
 */
package com.fennolio.weather.ui.fragment

import android.view.View
import com.fennolio.weather.utils.AliLogEvent

object ShzswnlClickListener : (View?) -> Unit {
    override fun invoke(v: View?) {
        AliLogEvent.report("shzswnl")
    }
}

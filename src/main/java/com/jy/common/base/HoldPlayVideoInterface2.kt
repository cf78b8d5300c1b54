package com.jy.common.base

import android.app.Activity
import androidx.fragment.app.Fragment

/** As HoldPlayVideoInterface, with the ad id in the result. */
interface HoldPlayVideoInterface2 {
    fun playVideo2(fragment: Fragment, activity: Activity, adPostion: String, isFullVideo: Boolean, block: (PlayVideoResult) -> Unit)

    /** isClose: true when the video was watched and closed, false on an error. */
    data class PlayVideoResult(val adId: String, val isClose: Boolean)
}

package com.jy.common.base

import android.app.Activity
import androidx.fragment.app.Fragment

/** An Application that plays the reward videos itself in place of the pages' own AdVideo. */
interface HoldPlayVideoInterface {
    fun playVideo(fragment: Fragment, activity: Activity?, adPostion: String, isFullVideo: Boolean, block: (Boolean) -> Unit)
}

package com.jy.common.base

import android.app.Activity
import android.widget.RelativeLayout

/** A dialog with a place for a big-picture (datu) ad: adLayoutView(), null where it has none. */
abstract class BaseDatuDialog(activity: Activity) : BaseDialog(activity) {

    abstract fun adLayoutView(): RelativeLayout?
}

package com.jy.common.base

import android.app.Activity
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Base of the app's dialogs: a full-screen XPopup whose content is layoutId(); initUI() runs once,
 * when the popup is first created.
 */
abstract class BaseDialog(activity: Activity) : FullScreenPopupView(activity) {

    val mActivity: Activity = activity

    abstract fun layoutId(): Int

    abstract fun initUI()

    override fun getImplLayoutId(): Int = layoutId()

    override fun onCreate() {
        super.onCreate()
        initUI()
    }
}

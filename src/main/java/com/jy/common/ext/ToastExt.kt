package com.jy.common.ext

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.jy.common.base.BaseDialog
import com.jy.utils.utils.UI

/** A short toast; empty or null messages show nothing. */
fun showToast(context: Context, msg: String?) {
    if (TextUtils.isEmpty(msg)) return
    val appContext = context.applicationContext ?: context
    UI.runOnUIThread { Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show() }
}

fun Activity.showToast(msg: String?) {
    showToast(this, msg)
}

fun Fragment.showToast(msg: String?) {
    showToast(requireContext(), msg)
}

fun BaseDialog.showToast(msg: String?) {
    showToast(context, msg)
}

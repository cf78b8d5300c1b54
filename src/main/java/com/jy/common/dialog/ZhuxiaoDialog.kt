package com.jy.common.dialog

import android.app.Activity
import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.net.CommonApiService
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager

/**
 * Account cancellation: on confirm the server cancels the account; the app then marks it
 * cancelled (zhuxiaozhanghao, which the splash and login screens read), drops the login and calls
 * back.
 */
class ZhuxiaoDialog(activity: Activity, private val block: () -> Unit) : BaseDialog(activity) {

    override fun layoutId(): Int {
        return R.layout.dialog_zhuxiao
    }

    override fun initUI() {
        findViewById<TextView>(R.id.tv_cancel).noDoubleClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_ok).noDoubleClick {
            httpLoading(this, {
                CommonApiService.api.zhuxiao()
            }, {
                if (it.success()) {
                    SpManager.save("zhuxiaozhanghao", true)
                    CacheManager.clearToken()
                    dismiss()
                    block()
                } else {
                    showToast(it.message)
                }
            }, {
                showToast(it.message)
            })
        }
    }
}

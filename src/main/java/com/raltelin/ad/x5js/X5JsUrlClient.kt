/*
 * Takes over every navigation: each URL is logged, URLs starting with "http" (https included) load
 * in the same view, and all others are dropped.
 */
package com.raltelin.ad.x5js

import com.jy.utils.utils.LogUtils
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class X5JsUrlClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        LogUtils.showLog("=====", "url: $url")
        val urlStr = url?:""
        if (urlStr.startsWith("http") && view != null) {
            view.loadUrl(urlStr)
        }
        return true
    }

}

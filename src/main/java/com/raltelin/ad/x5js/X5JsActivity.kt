/*
 * Shows a web page in an X5 WebView, with the URL and a time value taken from the intent extras
 * that jump sets. A non-empty page title replaces the tvTitle text, and link clicks are routed
 * through X5JsUrlClient. When the screen finishes, curTime is posted on the default EventBus as a
 * TimeHolder event, so subscribers get back the value passed in at launch.
 */
package com.raltelin.ad.x5js

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.baidu.pushcore.TimeHolder
import com.raltelin.base.R
import com.jy.common.base.BaseActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.jy_act_x5js.*
import org.greenrobot.eventbus.EventBus

class X5JsActivity : BaseActivity() {
    /**
     * Filled from the "time" extra in initUI. If that extra is absent it stays 0, and finish posts
     * 0.
     */
    private var curTime = 0L
    override fun finish() {
        super.finish()
        // Posted after super.finish, so it runs on every finish path, including the ivClose
        // button.
        EventBus.getDefault().post(TimeHolder(curTime))
    }

    override fun initData() {
        x5WebView.webViewClient = X5JsUrlClient()
        x5WebView.webChromeClient = object : WebChromeClient(){
            override fun onReceivedTitle(web: WebView?, title: String?) {
                super.onReceivedTitle(web, title)
                try {
                    // Empty or null titles are skipped, so the title from the last non-empty page
                    // stays on screen.
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title)
                    }
                }catch(e:Exception){
                    e.printStackTrace()
                }
            }
        }
        // A missing intent or missing "url" extra becomes an empty string, which is still handed
        // to loadUrl.
        val url = intent?.getStringExtra("url")?:""
        x5WebView.loadUrl(url)
    }

    override fun initUI() {
        val webSettings = x5WebView.settings
        webSettings.javaScriptEnabled = true
        // The settings are applied in initUI while the clients and URL are set in initData, so the
        // page can load with these settings only if initUI runs first.
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        ivClose.setOnClickListener {
            finish()
        }
        curTime = intent.getLongExtra("time", 0)
    }

    override fun layoutId(): Int {
        return R.layout.jy_act_x5js
    }

    companion object {


        @JvmStatic
        fun jump(activity: Activity, url: String, time:Long) {
            val intent = Intent(activity, X5JsActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("time",time)
            activity.startActivity(intent)
        }
    }

    // Back only navigates inside the web page; closing is done via ivClose
    override fun onBackPressed() {
        // With no page history, back does nothing, because super.onBackPressed is never called.
        if (x5WebView.canGoBack()) {
            x5WebView.goBack()
        }
    }
}

/*
 * Shows a web page in a WebView with JavaScript enabled, taking the address from the "url" extra
 * that jump puts on the intent. initUI binds the views, makes the back view finish the screen and
 * loads the page. The pause and resume overrides forward to the WebView and track whether the
 * screen is stopped.
 */
package com.jy.common.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.jy.common.base.BaseActivity
import com.jy.utils.utils.StatusBars
import com.zd.hltq.R

class H5Activity: BaseActivity() {

    private lateinit var webview: WebView
    private lateinit var titleTv: TextView
    private lateinit var backView: View
    /**
     * This holds the wall-clock time of the latest onResume.
     */
    var lastTime = 0L
    /**
     * This is true from onPause or onStop until the next onResume.
     */
    private var isStop = false

    companion object{
        fun jump(context: Context, url: String){
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun initUI() {
        webview = findViewById(R.id.webview)
        backView = findViewById(com.fennolio.lib.R.id.backView)
        titleTv = findViewById(com.fennolio.lib.R.id.titleTv)

        backView.setOnClickListener {
            finish()
        }
        try {
            webview.settings.javaScriptEnabled = true
        }catch (e: Exception){}
        // If the extra is missing, an empty string is loaded.
        webview.loadUrl(intent?.getStringExtra("url") ?: "")

        StatusBars.setStatusBarTextColor(this,false)
    }

    override fun onPause() {
        try {
            webview.onPause()
        }catch (e:Exception){}
        isStop = true
        super.onPause()
    }

    override fun onResume() {
        try {
            webview.onResume()
        }catch (e:Exception){}
        super.onResume()
        lastTime = System.currentTimeMillis()
        isStop = false
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }
}

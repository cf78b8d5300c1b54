/*
 * Shows a promotional image for a DirectItemBean and reports how the user leaves: tapping the
 * image dismisses and calls block(false, bean), and tapping close dismisses and calls block(true,
 * bean). The close view starts hidden. It appears once Glide reports that the icon loaded or
 * failed, or once a three-second countdown started from initUI falls back to the bundled hdtc01
 * image. The Glide listener sets imgSuccess and the timer reads it to stop the countdown early.
 * dismiss disposes the timer so that no tick runs after the dialog closes.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.resp.DirectItemBean
import com.jy.common.base.BaseDialog
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class Game50ADDialog(activity: Activity, val directItemBean: DirectItemBean,val block:
(isClose:Boolean, directItemBean:DirectItemBean)-> Unit): BaseDialog(activity) {

    override fun layoutId(): Int {
        return R.layout.game_50_dialog;
    }
    /**
     * Set only by Glide's onResourceReady; the timer checks it on each tick and stops without
     * replacing the image.
     */
    var imgSuccess = false
    var imgUrl = ""
    /**
     * Fallback used when the countdown runs out or the timer errors. It shows the bundled image
     * and reveals close, so the dialog can still be left.
     */
    private fun initImg() {
        imgUrl = "hdtc01"
        findViewById<ImageView>(R.id.close_v).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img).setImageResource(R.drawable.hdtc01)
    }
    /**
     * 通过url 获取最后一段名称
     */
    fun lastName(imgUrl:String):String{
        var result = imgUrl
        try{
            result = imgUrl.substring(imgUrl.lastIndexOf("/") + 1)
        }catch (e:Exception){

        }
        return result
    }
    override fun initUI() {
        findViewById<ImageView>(R.id.close_v).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                Report.onEvent("gameIn50-close","游戏过百分之50之后关闭")
                Report.onEvent("zhiketanchuangguanbi","直客-弹窗-关闭")
                dismiss()
                block.invoke(true,directItemBean)
            }
        })
        // Close stays hidden until the image loads or fails, or the countdown falls back, so the
        // user sees the image first.
        findViewById<ImageView>(R.id.close_v).visibility = View.GONE
        findViewById<ImageView>(R.id.img).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View?) {
                Report.onEvent("zhiketanchuangclick","直客-弹窗-打开\n")
                Report.onEvent("gameIn50-click")
                Report.onEvent("gameIn50-click-"+directItemBean.id)
                // The dialog is dismissed before the callback runs, and a failure in either step
                // is printed rather than thrown out of the click.
                try {
                    dismiss()
                    block.invoke(false,directItemBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        try{
            // With no icon_url nothing is loaded, and the close view appears only when the
            // countdown reaches initImg.
            if(directItemBean.icon_url!=null){
                imgUrl = directItemBean.icon_url!!
                Glide.with(this)
                    .load(imgUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide still apply the error drawable, which is
                            // the same hdtc01 image.
                            findViewById<ImageView>(R.id.close_v).visibility = View.VISIBLE
                            return false
                        }
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            imgSuccess = true
                            findViewById<ImageView>(R.id.close_v).visibility = View.VISIBLE
                            return false
                        }
                    })
                    .error(R.drawable.hdtc01)
                    .into(findViewById<ImageView>(R.id.img))
            }
        }catch (l:Exception){
        }
        Report.onEvent("gameIn50-pv","游戏过百分之50之后展示")
        Report.onEvent("zhiketanchuang","直客-弹窗-展示\n")
        start()
        var data1 = ArrayList<Long>()
        data1.add(directItemBean!!.id)
    }
    //倒计时功能
    var total_time = 0
    var timerDisposable: Disposable? = null

    override fun dismiss() {
        super.dismiss()
        // super.dismiss runs first; disposing afterwards stops pending ticks from calling initImg
        // on a closed dialog.
        try{
                timerDisposable?.dispose()
        }catch (r:Exception){}
    }
    override fun onShow() {
        super.onShow()
    }

    /**
     * Ticks start at once and then come every second on the main thread. total_time goes 3 to 2,
     * 1, 0, -1, so the fallback fires on the fourth tick, about three seconds in, unless
     * imgSuccess was set first.
     */
    fun start() {
        total_time = 3
        // Disposing any earlier subscription keeps a second call from running two countdowns.
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                total_time--
                    if(imgSuccess){
                        timerDisposable?.dispose()
                    }else{
                        if (total_time < 0) {
                            initImg()
                            timerDisposable?.dispose()
                        }
                    }
            }, Consumer {
                // If the interval stream errors, the fallback image and close view are shown at
                // once.
                initImg()
                it.printStackTrace()
            })

    }
    override fun onDismiss() {
        super.onDismiss()
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()

    }

}

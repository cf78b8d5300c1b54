/*
 * Shows a settings screen with a close button, the app version, links to the user agreement and
 * privacy policy, a sound toggle and a large-image ad area run by DatuManager. The sound setting
 * is stored in SpManager under CacheKeys.isMusicOn. The toggle view's tag ("1" or "0") mirrors
 * that setting, and each change is also sent to the game through GameRun.runGameJS. Tapping the
 * set view repeatedly shows diagnostic toasts at set tap counts. The DatuManager created in
 * initData is released in onDestroy.
 */
package com.raltelin.taskmoudle.ui

import android.content.Context
import android.content.Intent
import com.raltelin.CommonHost
import com.raltelin.ad.datu.DatuManager
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.SetPageUrlInterface
import com.jy.common.BaseApplication
import com.jy.common.GameRun
import com.jy.common.base.BaseActivity
import com.jy.common.ui.H5Activity
import com.jy.common.ext.showToast
import com.jy.utils.cache.CacheKeys
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.PhoneUtils
import com.jy.utils.utils.UI
import kotlinx.android.synthetic.main.act_setup.*
import org.json.JSONObject

class SetupActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun jump(context: Context, json: String = "") {
            val intent = Intent(context, SetupActivity::class.java)
            intent.putExtra("json", json)
            context.startActivity(intent)
        }
    }

    private var mDatuManager: DatuManager? = null


    /**
     * 大图位置
     */
    private fun changeDatuAd() {
        // initData calls this after rounding the container's corners. The instance is kept so
        // onDestroy can release it.
        mDatuManager = DatuManager(mActivity, datuRl)
    }


    private var gameJson: String = ""

    /**
     * 点击次数
     */
    var clickNumber = 0

    /**
     * 开关声音
     */
    private fun openSound(isOpen: Boolean = true){
        // The choice is saved first so the next initData reads it back. It is then sent as
        // {"isMusicOn": value, "type": "setMusic"} to the game.
        SpManager.save(CacheKeys.isMusicOn,isOpen)
        val jsonObject = JSONObject()
        jsonObject.put("isMusicOn",isOpen)
        jsonObject.put("type","setMusic")
        GameRun.runGameJS(jsonObject.toString())
    }

    override fun layoutId(): Int = R.layout.act_setup

    override fun initUI() {
        close_v.setOnClickListener {
            finish()
        }
    }


    override fun initData() {

        // Every tap toasts the user id and then increments the counter, and the checks below run
        // on the new value. Tap 3 shows the build time, tap 6 and later show the version and host,
        // and tap 11 and later also save openGetAdData as true again on each tap. The counter
        // never resets while the screen is open.
        set.setOnClickListener {
            showToast(this, CacheManager.getUserId())
            clickNumber++
            if (clickNumber>5){
                showToast(this,"1.6.4   2021-08-03 18:20:21     ${CommonHost.host}")
            }
            if (clickNumber>10){
                showToast(this,"打开")
                SpManager.save("openGetAdData",true)
            }

            if (clickNumber == 3) {
                // If the application object does not implement SetPageUrlInterface, tap 3 shows
                // only the user id.
                if (BaseApplication.getBaseApplication() is SetPageUrlInterface) {
                    val setPageUrlInterface = BaseApplication.getBaseApplication() as SetPageUrlInterface
                    showToast(this,"buildApkTime:"+setPageUrlInterface.buildApkTime())
                }
            }
        }

        versionTv.text = PhoneUtils.getAppVersion()

        yonghu_xieyi_ll.setOnClickListener {
            // When the application does not implement the interface, this tap does nothing.
            if (BaseApplication.getBaseApplication() is SetPageUrlInterface) {
                val setPageUrlInterface = BaseApplication.getBaseApplication() as SetPageUrlInterface
                H5Activity.jump(mActivity, setPageUrlInterface.yonghuxieyi())
            }
        }

        yinsi_zhengce_ll.setOnClickListener {
            if (BaseApplication.getBaseApplication() is SetPageUrlInterface) {
                val setPageUrlInterface = BaseApplication.getBaseApplication() as SetPageUrlInterface
                H5Activity.jump(mActivity, setPageUrlInterface.yinshixieyi())
            }
        }

        // Sound counts as on when nothing has been saved yet.
        val isMusicOn = SpManager.getBoolean(CacheKeys.isMusicOn,true)
        if (isMusicOn){
            is_open_sound.setImageResource(R.drawable.sound_open)
            // The click handler reads this tag rather than the preference, so it must be set here
            // before the first tap.
            is_open_sound.tag = "1"
        }else{
            is_open_sound.setImageResource(R.drawable.sound_close)
            is_open_sound.tag = "0"
        }
        is_open_sound.setOnClickListener {
            val tag = is_open_sound.tag as String
            // The tag, image and saved setting are flipped together so they stay in step.
            if ("1" == tag){
                is_open_sound.tag = "0"
                is_open_sound.setImageResource(R.drawable.sound_close)
                openSound(false)
            }else{
                is_open_sound.tag = "1"
                is_open_sound.setImageResource(R.drawable.sound_open)
                openSound()
            }
        }

        // Rounds the ad container's corners (radius 10) before the ad manager is attached to it.
        UI.clipViewConner(datuRl, 10)
        changeDatuAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from releasing the ad manager is caught, so destruction still
            // completes.
            mDatuManager?.destory()
        } catch (ex: Exception) {

        }
    }

}

/*
 * Shows the login screen, whose only sign-in path is a WeChat button gated by an agreement check
 * box; the box's state is simply whether the v_check view is visible. initData reports the login
 * point and wires the close button, hiding it when the loginOut or zhuxiaozhanghao flag is stored.
 * initUI sets the box's starting state, styles the agreement text and handles the login click.
 * Both methods read the same stored flags, so the login click checks them again instead of relying
 * on the close button's visibility.
 */
package com.fennolio.weather.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.pelvonia.dsl.span.buildSpannableString
import com.fennolio.weather.R
import com.raltelin.ad.sdk.A4Manager
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.BaseLoginActivity
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.utils.cache.SpManager
import com.jy.utils.um.Report
import com.jy.wechat.WeChatManager

@Keep
class NewLoginActivity : BaseLoginActivity() {

    companion object {
        fun jump(context: Context) {
            val intent = Intent(context, NewLoginActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The isClose flag travels as a Boolean extra under the key "isClose".
         */
        fun jump(context: Context, isClose: Boolean) {
            val intent = Intent(context, NewLoginActivity::class.java)
            intent.putExtra("isClose", isClose)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.act_login
    }

    override fun initData() {

        BaseApplication.loginPoint()

        findViewById<ImageView>(R.id.close).noDoubleClick {
               finish()
        }
        // 已退出登录或已注销账号时不允许关闭登录页
        if (SpManager.getBoolean("loginOut", false)||SpManager.getBoolean("zhuxiaozhanghao",false)){
            findViewById<ImageView>(R.id.close).gone()
        }
    }

    override fun initUI() {
        // Tapping the frame toggles v_check between visible and gone, and later code reads that
        // visibility as the agreement being accepted.
        findViewById<FrameLayout>(R.id.fl_check).setOnClickListener {
            val hasCheck= findViewById<View>(R.id.v_check).visibility
            if (hasCheck==View.VISIBLE){
                findViewById<View>(R.id.v_check).gone()
            }else{
                findViewById<View>(R.id.v_check).visible()
            }
        }

        // The box starts ticked only when all three stored ints equal 1; a missing key reads as 0,
        // so a fresh install starts unticked.
        if (SpManager.getInt("yinsi_per_dingwei",0)==1&&SpManager.getInt("yinsi_per_cuncu",0)==1&&SpManager.getInt("yinsi_per_device",0)==1){
            findViewById<View>(R.id.v_check).visible()
        }else{
            findViewById<View>(R.id.v_check).gone()
        }

        findViewById<TextView>(R.id.tvXieyi).buildSpannableString(AgreementSpanBuilder("#3782CA",this))

        findViewById<ImageView>(R.id.v_wx_login).noDoubleClick {
            // This is checked before loginOut, so an account flagged zhuxiaozhanghao is stopped
            // with a toast even if loginOut is also set.
            if (SpManager.getBoolean("zhuxiaozhanghao",false)){
                showToast("您已注销该账号，请切换账号登录")
                return@noDoubleClick
            }
            // With loginOut set, no WeChat call is made: the user goes straight to MainActivity
            // and the flag is cleared.
            if (SpManager.getBoolean("loginOut", false)) {
                val intent = Intent(this@NewLoginActivity, MainActivity::class.java)
                startActivity(intent)
                SpManager.save("loginOut", false)
                finish()
            } else {
                if (findViewById<View>(R.id.v_check).visibility == View.VISIBLE) {
                    // A risk-flagged user only produces an analytics event and no bind; otherwise
                    // WeChat binding runs, and the screen closes only on success.
                    A4Manager.isRiskUser {
                        if (it) {
                            Report.onEvent("isRiskUser", "isRiskUser")
                        } else {
                            WeChatManager.bind(mActivity)  { isOk ->
                                if (isOk) {
                                    showToast("绑定成功")
                                    finish()
                                } else {
                                    showToast("绑定失败")
                                }
                            }
                        }
                    }
                   // Logged on every click made with the box ticked, whatever the risk result
                   // turns out to be.
                   Report.onEvent("loginClick","loginClick")
                } else {
                    showToast("请先勾选用户协议与隐私政策~")
                    Tools.loginTranslate(findViewById<LinearLayout>(R.id.ll_bottom))
                }
            }
        }

    }


    private fun showYinsiDialog() {

    }

    override fun requestToken(map: HashMap<String, String>) {

    }

    /**
     * Leaving this empty without calling super means the back key never closes the login screen;
     * only the close button or a successful login does.
     */
    override fun onBackPressed() {

    }
}

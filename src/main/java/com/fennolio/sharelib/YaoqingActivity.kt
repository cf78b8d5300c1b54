/*
 * Shows the invite screen with data from the invite API: the user's invite code, friend count and
 * avatars, total and today's earnings, and inviter details. initUI wires clicks to withdrawal,
 * copying the code, explanation dialogs, WeChat sharing, the earnings-explanation page and the
 * invite records, and collects the three avatar views. initData requests inviteLists and passes a
 * successful result to renderResp, which stores it in shouyeResp and fills the views. The inviter
 * row reads shouyeResp, so what its click does depends on whether a load has finished.
 */
package com.fennolio.sharelib

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jy.common.ui.H5Activity
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.BaseActivity
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.klgy.resp.YaoqingShouyeResp
import com.jy.share.ShareDetailInfo
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.um.Report
import com.umeng.pluginx.ApiProvider
import com.umeng.pluginx.InviterBindDialog
import com.umeng.pluginx.JihuoExplainDialog
import kotlin.math.min

class YaoqingActivity : BaseActivity() {

    companion object {
        fun jump(context: Context) {
            context.startActivity(Intent(context, YaoqingActivity::class.java))
        }
    }

    /**
     * Holds the last successful response; it stays null until renderResp runs, and the inviter row
     * click checks it.
     */
    private var shouyeResp: YaoqingShouyeResp? = null

    override fun layoutId() = R.layout.act_yaoqing

    override fun initUI() {
        findViewById<ImageView>(R.id.close_v).noDoubleClick { finish() }

        findViewById<TextView>(R.id.tv_tx).noDoubleClick {
            Report.onEvent("yaoqingclicktixian", "邀请_点击我要去提现")
            TixianActivity.jump(mActivity)
        }
        findViewById<TextView>(R.id.tv_copy).noDoubleClick {
            Report.onEvent("yaoqingclickfuzhi", "邀请_点击复制邀请码")
            // The copied invite code is the cached user id, the same value renderResp shows as the
            // code.
            Tools.copy(CacheManager.getUserId())
            showToast(this, "复制成功")
        }
        findViewById<LinearLayout>(R.id.currentTotalIncome).noDoubleClick {
            Tools.showCommonDialog(mActivity, JihuoExplainDialog(mActivity, false))
        }
        findViewById<TextView>(R.id.tv_yaoqinghaoyou).noDoubleClick {
            Report.onEvent("yaoqingclickyaoqing", "邀请_点击邀请好友")
            // Share data arrives through a callback, and its inviteUrl is then shared to WeChat
            // with a callback that does nothing afterwards.
            ShareDetailInfo.getShareDataInfo { info ->
                Report.onEvent("yaoqingjinruyemian", "邀请_进入页面")
                ShareUtils.shareWx(mActivity, info.inviteUrl, EmptyShareCallback)
            }
        }
        // The list is cleared first so that repeated initUI calls still leave exactly three views,
        // because renderResp indexes positions 0 to 2.
        avatarIvs.clear()
        avatarIvs.add(findViewById<ImageView>(R.id.iv_avatar_1))
        avatarIvs.add(findViewById<ImageView>(R.id.iv_avatar_2))
        avatarIvs.add(findViewById<ImageView>(R.id.iv_avatar_3))

        //收益说明
        findViewById<LinearLayout>(R.id.ll_profile_explain).noDoubleClick {
            Report.onEvent("yaoqingclickshouyi", "邀请_点击收益说明")
            val baseApplication = BaseApplication.getBaseApplication()
            // If the Application does not implement ShareInterface, the click opens no explanation
            // page.
            if (baseApplication !is ShareInterface) return@noDoubleClick
            val shouyingshuomingUrl = baseApplication.shouyingshuomingUrl()
            H5Activity.jump(this, shouyingshuomingUrl)
        }

        findViewById<LinearLayout>(R.id.ll_shifu).noDoubleClick {
            // Without a loaded response the click only reloads. With no inviter it opens the bind
            // dialog, whose callback reloads so the row updates. With an inviter it does nothing.
            if (shouyeResp == null) initData()
            else if (shouyeResp?.myParent == null) {   //无师傅时弹窗
                Tools.showCommonDialog(mActivity, InviterBindDialog(mActivity) {
                    initData()
                })
            }
        }
        //邀请记录
        findViewById<LinearLayout>(R.id.ll_verify_friend).noDoubleClick {
            Report.onEvent("yaoqingclickjilu", "邀请_进入邀请记录页面")
            VerifyRecordActivity.jump(this)
        }
    }

    private val avatarIvs = ArrayList<ImageView>()


    override fun initData() {
        // The first lambda makes the request, the second handles the response and the third
        // handles a thrown error; an unsuccessful response shows its message instead of rendering.
        httpLoading({
            ApiProvider.provideInviteApi()
                .inviteLists()
        }, {
            if (it.success())
                renderResp(it.data)
            else showToast(this, it.message)
        }, {
            it.printStackTrace()
            showToast(this, it.message)
        })
    }


    @SuppressLint("SetTextI18n")
    private fun renderResp(data: YaoqingShouyeResp) {
        //保存我的收益金额
        SpManager.save("mymoney", data.myProfit.amount)

        shouyeResp = data
        findViewById<TextView>(R.id.tv_verify_code).text = "我的邀请码：${CacheManager.getUserId()}"

        data.myFriend?.run {
            findViewById<TextView>(R.id.tv_friend_num).text = "好友数：$count"
            friend?.also {
                // min caps the loop at the three avatar views; with 2 friends only indices 0 and 1
                // are shown and loaded, and the third keeps its earlier state.
                for (i in 0 until min(3, it.size)) {
                    avatarIvs[i].visible()
                    Glide.with(mActivity).asBitmap().circleCrop().placeholder(R.drawable.share_xhead_img)
                        .load(it[i]).into(avatarIvs[i])
                }
            }
        }
        findViewById<TextView>(R.id.income_detail_tv).text =
            data.myProfit.sumProfit.toString()
        findViewById<TextView>(R.id.income_detail_tv_1).text =
            data.myProfit.todayProfit.toString()

        // run returns the Unit from its last assignment, which is never null, so the elvis branch
        // runs only when myParent is null.
        data.myParent?.run {
            findViewById<TextView>(R.id.tv_shifu_hint).text = "我的师傅"
            Glide.with(mActivity).asBitmap().circleCrop().placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .load(headimgurl).into(findViewById(R.id.iv_shifu_avatar))
            // The count and earnings are shown in bold red through HTML markup.
            findViewById<TextView>(R.id.tv_shifu_info).text =
                Html.fromHtml("他邀请了<b><font color='#FF5C5C'>$count</font></b>人，累积收益<b><font color='#FF5C5C'>$sumProfit</font></b>元")
        } ?: run {
            findViewById<TextView>(R.id.tv_shifu_hint).text = "暂无师傅"
            findViewById<TextView>(R.id.tv_shifu_info).text = "填写邀请码"
            findViewById<ImageView>(R.id.iv_shifu_avatar).setImageResource(R.drawable.default_head)
        }
    }
}

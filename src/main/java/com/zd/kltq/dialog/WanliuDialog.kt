/*
 * Shows a privacy-policy dialog whose text carries two tappable links that open web pages, and
 * three buttons that each save a choice string to SpManager under "wanliutcStr", dismiss the
 * dialog and report to the caller through block. block receives false only for the tvOut button
 * and true for tvYouke and tvOk. Each time initUI runs it also saves a marker under
 * "wanliutcStrPv".
 */
package com.zd.kltq.dialog

import com.raltelin.CommonHost
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.widget.TextView
import com.pelvonia.dsl.span.buildSpannableString
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.ui.H5Activity
import com.jy.utils.cache.SpManager
import com.zd.hltq.R

/**
 * block is called once per button tap, after the choice has been saved.
 */
class WanliuDialog(activity: Activity, private val block: (Boolean) -> Unit) : BaseDialog(activity) {
    override fun layoutId(): Int = R.layout.dialog_wanliu

    override fun initUI() {
        SpManager.save("wanliutcStrPv", "yswlpv")
        // The HTML u tag makes the label show underlined.
        findViewById<TextView>(com.fennolio.weather.R.id.tvOut).text = Html.fromHtml("<u>退出APP</u>")

        findViewById<TextView>(com.fennolio.weather.R.id.tvOut).noDoubleClick {
            SpManager.save("wanliutcStr", "yswltc")
            // The dialog is dismissed before block runs, so the caller's code runs with the dialog
            // already gone.
            dismiss()
            block.invoke(false)
        }
        findViewById<TextView>(com.fennolio.weather.R.id.tvYouke).noDoubleClick {
            SpManager.save("wanliutcStr", "yswlno")
            dismiss()
            // This button and tvOk both pass true, so the caller cannot tell them apart; only the
            // saved string differs.
            block.invoke(true)
        }
        findViewById<TextView>(com.fennolio.weather.R.id.tvOk).noDoubleClick {
            SpManager.save("wanliutcStr", "yswlyes")
            dismiss()
            block.invoke(true)
        }

        // One color string is shared by both links so they look the same.
        val linkColor = "#399FFD"
        findViewById<TextView>(com.fennolio.weather.R.id.tv_content).buildSpannableString {
            append(
                "感谢您一直以来对本软件的信任，我们依据最新法律法规要求，修订了《隐私权政策》相关条款，特向您说明如下：\n" +
                        "  1.为向您优化提供广告推荐、天气预报、实时预警和其他相关服务，我们将对所知悉的必要信息进行收集、使用和管理。我们将严格遵循本隐私权政策之内容，以保护您的个人信息安全。\n" +
                        "  2.本软件在调用公共设备、云服务应用服务接口、操作系统接口及使用Cookie、SDK和第三方信息时，为第三方提供必要信息。\n" +
                        "  3.我们尊重并保护您的财产安全。您在使用我们科学理性性的服务是，我们不会获取和使用与我们提供服务无关的信息，如网络浏览痕迹等。了解完整的隐私权政策，请点击查看"
            )
            append("《隐私权政策》") {
                textColor = Color.parseColor(linkColor)
                // The link opens H5Activity at CommonHost.host plus a fixed path whose package
                // query parameter is hardcoded.
                clickSpan {
                    H5Activity.jump(
                        mActivity,
                        CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq"
                    )
                }
            }
            append("和")
            // This link works the same way as the policy link above; only the URL path differs.
            append("《用户协议》") {
                textColor = Color.parseColor(linkColor)
                clickSpan {
                    H5Activity.jump(
                        mActivity,
                        CommonHost.host + "/api_v2/sett/ues?package=com.zd.hltq"
                    )
                }
            }
        }
    }
}

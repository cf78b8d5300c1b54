package com.fennolio.weather.ui.activity

import com.pelvonia.dsl.span.DslSpannableStringBuilder

/**
 * The agreement line under the login button: the user agreement and the privacy policy in the
 * link colour, each opening its page.
 */
class AgreementSpanBuilder(private val color: String, private val activity: NewLoginActivity) :
    (DslSpannableStringBuilder) -> Unit {

    override fun invoke(builder: DslSpannableStringBuilder) {
        builder.addText("我已阅读并同意")
        builder.addText("《用户协议》") {
            setColor(color)
            onClick(UserAgreementClick(activity))
        }
        builder.addText("和")
        builder.addText("《隐私政策》") {
            setColor(color)
            onClick(PrivacyPolicyClick(activity))
        }
    }
}

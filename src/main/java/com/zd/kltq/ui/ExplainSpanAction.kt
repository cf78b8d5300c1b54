package com.zd.kltq.ui

import com.pelvonia.dsl.span.DslSpannableStringBuilder

/**
 * ExplainActivity's consent line: "同意《隐私政策》和《用户协议》", the titles in the link colour and
 * opening their pages.
 */
class ExplainSpanAction(
    private val plainColor: String,
    private val linkColor: String,
    private val activity: ExplainActivity
) : (DslSpannableStringBuilder) -> Unit {

    override fun invoke(builder: DslSpannableStringBuilder) {
        builder.addText("同意") {
            setColor(plainColor)
        }
        builder.addText("《隐私政策》") {
            setColor(linkColor)
            onClick(ExplainPrivacyClick(activity))
        }
        builder.addText("和") {
            setColor(plainColor)
        }
        builder.addText("《用户协议》") {
            setColor(linkColor)
            onClick(ExplainUsageClick(activity))
        }
    }
}

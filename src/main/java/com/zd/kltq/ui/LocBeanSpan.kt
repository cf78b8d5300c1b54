package com.zd.kltq.ui

import com.fennolio.weather.bean.LocBean
import com.pelvonia.dsl.span.DslSpannableStringBuilder

/**
 * The text of the located place on the add-city screen (tvLocInfo): "当前位置：" and the place's
 * name in blue.
 */
class LocBeanSpan(private val locBean: LocBean) : (DslSpannableStringBuilder) -> Unit {
    override fun invoke(builder: DslSpannableStringBuilder) {
        builder.addText("当前位置：")
        builder.addText(locBean.area ?: "") {
            setColor("#399FFD")
        }
    }
}

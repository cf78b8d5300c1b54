package com.zd.kltq.widget

/**
 * The home-screen weather widget (4x1, widget_4_1); WidgetService and ServiceWidget push its views.
 */
class Widget0 : BaseWidget() {
    override fun getType(): Int = TYPE_0
}

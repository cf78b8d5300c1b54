/*
 * Setup screen for type 1, which uses the widget_4_2_1 layout.
 */
package com.zd.kltq.widget.act

class WidgetSetup1Activity : BaseWidgetSetupActivity() {
    override fun getType() = TYPE_1
}

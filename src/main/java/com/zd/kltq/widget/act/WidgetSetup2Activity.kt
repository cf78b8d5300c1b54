/*
 * Setup screen for type 2, which uses the widget_4_2_2 layout.
 */
package com.zd.kltq.widget.act

class WidgetSetup2Activity : BaseWidgetSetupActivity() {
    override fun getType() = TYPE_2
}

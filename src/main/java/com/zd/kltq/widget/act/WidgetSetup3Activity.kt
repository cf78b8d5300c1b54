/*
 * Setup screen for type 3, which uses the widget_4_3 layout.
 */
package com.zd.kltq.widget.act

class WidgetSetup3Activity : BaseWidgetSetupActivity() {
    override fun getType() = TYPE_3
}

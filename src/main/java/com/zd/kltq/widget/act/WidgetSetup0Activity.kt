/*
 * Setup screen for type 0, which uses the 4x1 layout and key app_seekbar_pb_0.
 */
package com.zd.kltq.widget.act

class WidgetSetup0Activity : BaseWidgetSetupActivity() {
    override fun getType() = TYPE_0
}

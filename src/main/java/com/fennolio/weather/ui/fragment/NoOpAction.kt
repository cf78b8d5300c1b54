/*
 * Zero-argument callback whose invocation does nothing at all.
 */
package com.fennolio.weather.ui.fragment

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}

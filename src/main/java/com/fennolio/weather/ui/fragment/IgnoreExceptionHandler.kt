/*
 * Exception callback that drops whatever it receives, with no logging or rethrow.
 */
package com.fennolio.weather.ui.fragment

object IgnoreExceptionHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
    }
}

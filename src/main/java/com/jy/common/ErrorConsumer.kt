/*
 * RxJava error callback that prints each received throwable's stack trace; ERROR_CONSUMER is the
 * shared instance the ad-config timer uses.
 */
package com.jy.common

import io.reactivex.functions.Consumer

internal class ErrorConsumer : Consumer<Throwable?> {

    override fun accept(throwable: Throwable?) {
        logError(throwable!!)
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    companion object {
        @JvmField
        val ERROR_CONSUMER = ErrorConsumer()
    }
}

/*
 * RxJava consumer that casts each received item to Throwable and prints its stack trace; instance
 * serves any type.
 */
package com.jy.common.dialog

import io.reactivex.functions.Consumer

class ErrorLogConsumer<T> : Consumer<T> {
    override fun accept(it: T) {
        (it as Throwable).logError()
    }
    private fun Throwable.logError() {
        this.printStackTrace()
    }

    companion object {
        val instance = ErrorLogConsumer<Any>()
    }
}

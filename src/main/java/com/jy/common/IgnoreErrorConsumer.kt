/*
 * RxJava consumer that casts each value to Throwable and drops it; IGNORING_CONSUMER is a shared
 * instance for error callbacks.
 */
package com.jy.common

import io.reactivex.functions.Consumer

/**
 * 忽略收到的error
 */
class IgnoreErrorConsumer<T> : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        ignoreError(t as Throwable?)
    }

    fun ignoreError(e:Throwable?) {
    }
    companion object {
        val IGNORING_CONSUMER = IgnoreErrorConsumer<Any>()
    }
}

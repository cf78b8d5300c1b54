package com.fennolio.lib.net.callback

/**
 * Result callback of a request: onNext gets the raw body (null on failure), onSuccess the result
 * with the server's code and message.
 */
abstract class CallBack<T> {
    abstract fun onSuccess(result: T, code: String?, msg: String?)

    abstract fun onNext(it: T?)
}

package com.fennolio.lib.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs [io] on the IO dispatcher and hands its result to [main] on the main thread; a failure goes
 * to [error], and [done] runs last either way.
 */
fun <T> IOThread(io: () -> T, main: (T) -> Unit, error: (Exception) -> Unit, done: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val result = withContext(Dispatchers.IO) { io() }
            main(result)
        } catch (e: Exception) {
            error(e)
        } finally {
            done()
        }
    }
}

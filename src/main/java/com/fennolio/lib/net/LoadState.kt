package com.fennolio.lib.net

/**
 * The stages of a load that a page shows: started, failed with a message, finished.
 */
sealed class LoadState {
    class Start : LoadState()
    class Error(val msg: String) : LoadState()
    object Finish : LoadState()
}

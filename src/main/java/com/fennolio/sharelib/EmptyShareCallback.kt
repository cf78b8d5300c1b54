/*
 * Supplies a CallBack whose back() does nothing, for callers that need no follow-up.
 */
package com.fennolio.sharelib

import com.jy.utils.call.CallBack

object EmptyShareCallback : CallBack {
    override fun back() {

    }

}

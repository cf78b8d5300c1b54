/*
 * Stateless runnable that initA4SDKDefault posts; it calls A4Manager.setUserId.
 */
package com.raltelin.ad.sdk

object SetUserIdDelayRunnable : Runnable {
    override fun run() {
        A4Manager.setUserId()
    }

}

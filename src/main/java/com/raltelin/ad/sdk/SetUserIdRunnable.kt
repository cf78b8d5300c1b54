/*
 * Stateless runnable that initA4SDK posts; it calls A4Manager.setUserId.
 */
package com.raltelin.ad.sdk

object SetUserIdRunnable : Runnable {
    override fun run() {
        A4Manager.setUserId()
    }

}

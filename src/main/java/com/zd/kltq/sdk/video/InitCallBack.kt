package com.zd.kltq.sdk.video

/**
 * Told the outcome of the DP SDK's initialisation (MediaInitHelper.register).
 */
interface InitCallBack {
    fun result(b: Boolean)
}

package com.raltelin.taskmoudle

/** Implemented by the application: the agreement pages and the build time shown by SetupActivity. */
interface SetPageUrlInterface {
    fun buildApkTime(): String
    fun yonghuxieyi(): String
    fun yinshixieyi(): String
}

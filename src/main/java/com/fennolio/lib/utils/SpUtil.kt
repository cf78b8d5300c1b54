package com.fennolio.lib.utils

import android.content.Context

/**
 * The signed-in account (name, avatar, token), kept in SharedPreferences.
 */
object SpUtil {
    private const val NAME = "lib_account"
    private const val KEY_ACCOUNT = "account"
    private const val KEY_AVATAR = "avatar"
    private const val KEY_TOKEN = "token"

    private fun sp(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun setAccount(context: Context, account: String?) {
        sp(context).edit().putString(KEY_ACCOUNT, account).apply()
    }

    fun setAvatar(context: Context, avatar: String?) {
        sp(context).edit().putString(KEY_AVATAR, avatar).apply()
    }

    fun setToken(context: Context, token: String?) {
        sp(context).edit().putString(KEY_TOKEN, token).apply()
    }

    fun getAccount(context: Context): String = sp(context).getString(KEY_ACCOUNT, "") ?: ""

    /** Forgets the account, its avatar and its token. */
    fun logout(context: Context) {
        sp(context).edit().remove(KEY_ACCOUNT).remove(KEY_AVATAR).remove(KEY_TOKEN).apply()
    }
}

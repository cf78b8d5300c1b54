/*
 * Shared string keys; the share-data key is private and read only through getShareDataInfoKey.
 */
package com.umeng.pluginx

class InviteKeys {
    companion object {
        private val shareDataInfoKey: String = "share_data_info"

        fun getShareDataInfoKey(): String = shareDataInfoKey


        const val inviteUrlKey: String = "invite_url"
        const val nicknameKey: String = "nickname"
    }
}

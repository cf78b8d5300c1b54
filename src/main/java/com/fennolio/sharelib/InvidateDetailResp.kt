package com.fennolio.sharelib

import androidx.annotation.Keep

/** Reply of InviteApi.inviteDetail: the inviter found by an invite code. */
@Keep
class InvidateDetailResp(
    val avatar: String?,
    val nickname: String?
)

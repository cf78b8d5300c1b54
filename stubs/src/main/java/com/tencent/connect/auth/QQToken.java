package com.tencent.connect.auth;

/**
 * Stand-in for the QQ connect SDK's QQToken (qqopensdk is not served): the open id and access token of a QQ session.
 */
public class QQToken {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Sets or, with nulls, clears the session; used by Tencent. */
    public void setSession(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }
}

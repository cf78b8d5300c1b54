package com.jy.wechat;

/** Reply of CommonApi.bindWeChat: the bound account's name. */
public class BindWeChatResp {
    public String nickname;
}

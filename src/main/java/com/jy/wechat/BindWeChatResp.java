package com.jy.wechat;

/** Reply of CommonApi.bindWeChat; no caller reads its fields. */
public class BindWeChatResp {
}

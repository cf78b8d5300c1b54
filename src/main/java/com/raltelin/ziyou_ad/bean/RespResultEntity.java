package com.raltelin.ziyou_ad.bean;

import androidx.annotation.Keep;

/**
 * 自有广告详情的返回
 */
@Keep
public class RespResultEntity {
    public int code;
    public ZiyouAdInfoEntity adInfoEntity;
}

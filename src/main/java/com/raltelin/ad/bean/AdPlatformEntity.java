package com.raltelin.ad.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 一个广告位的配置：状态与平台列表
 */
@Keep
public class AdPlatformEntity {
    private int status;
    private List<AdEntity> platform;

    public int getStatus() {
        return status;
    }

    public List<AdEntity> getPlatform() {
        return platform;
    }
}

package com.raltelin.ad.uc;

import androidx.annotation.Keep;

/**
 * 一个 UC 广告平台（adPlatformInfos[name=uc].data 的一项）
 */
@Keep
public class UcPlatformBean {
    public String name;
    public String wid;
    public String pkg_name;
    public String app_name;
}

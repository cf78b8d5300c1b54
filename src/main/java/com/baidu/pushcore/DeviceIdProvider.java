package com.baidu.pushcore;

import com.jy.utils.utils.PhoneUtils;

/**
 * The device ids sent with the CSJ device info, read through PhoneUtils.
 */
public class DeviceIdProvider {
    public static String getImei() {
        return PhoneUtils.getIMEI();
    }

    public static String getMac() {
        return PhoneUtils.getMac();
    }
}

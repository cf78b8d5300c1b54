package com.jy.utils.cache;

/** Keys of the values kept in SpManager (and of intent extras that carry the same value). */
public class CacheKeys {
    public static final String app_is_already_inited = "app_is_already_inited";
    public static final String channel = "channel";
    public static final String chenyingUserId = "chenyingUserId";
    public static final String isMusicOn = "isMusicOn";
    public static final String is_hot_open = "is_hot_open";
    public static final String location_des = "location_des";
}

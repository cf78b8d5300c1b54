package com.raltelin.ad.cache;

/**
 * 缓存数据的基类
 */
public class CacheBean {
}

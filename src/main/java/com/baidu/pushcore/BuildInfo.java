/*
 * Constants describing this build: debug flag, package id, build type, version code and name, and
 * a build stamp. VERSION_FULL joins VERSION_NAME and BUILD_TIME with an underscore.
 */
package com.baidu.pushcore;

public final class BuildInfo {
    /**
     * 是否是Debug包
     */
    public static final boolean DEBUG = false;
    /**
     * 包名
     */
    public static final String APPLICATION_ID = "com.raltelin.base";
    /**
     * 编译类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 版本号
     */
    public static final int VERSION_CODE = 501;
    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "5.0.1";

    /**
     * 版本号 + 编译时间
     */
    public static final String VERSION_FULL = "5.0.1_20230307-1808";
    /**
     * 编译时间
     */
    public static final String BUILD_TIME = "20230307-1808";
    /**
     * 官网地址
     */
    public static final String WEBSITE_URL = "http://www.app-site.example";
}

package com.raltelin.ad;

import androidx.annotation.Keep;

import com.jy.utils.cache.SpManager;

/**
 * 广告事件上报开关，由 /vv/getCoolingTimes 的 bury_data 写入（InitCommonData），1 为上报
 */
@Keep
public class ADPageUtils {

    private static boolean isOpen(String key) {
        return SpManager.getInt(key, 1) == 1;
    }

    public static boolean isRequest() {
        return isOpen("request_");
    }

    public static boolean isRequestSuccess() {
        return isOpen("request_success_");
    }

    public static boolean isRequesttFailed() {
        return isOpen("requestt_failed_");
    }

    public static boolean isSkip() {
        return isOpen("skip_");
    }

    public static boolean isClick() {
        return isOpen("click_");
    }

    public static boolean isComplete() {
        return isOpen("complete_");
    }

    public static boolean isLogin() {
        return isOpen("login_");
    }

    public static boolean isInstall() {
        return isOpen("install_");
    }

    public static boolean isShow() {
        return isOpen("show_");
    }

    public static boolean isStart() {
        return isOpen("start_");
    }

    public static boolean isClose() {
        return isOpen("close_");
    }

    public static boolean request() {
        return isRequest();
    }

    public static boolean requestSuccess() {
        return isRequestSuccess();
    }

    public static boolean requesttFailed() {
        return isRequesttFailed();
    }

    public static boolean show() {
        return isShow();
    }

    public static boolean click() {
        return isClick();
    }

    public static boolean close() {
        return isClose();
    }
}

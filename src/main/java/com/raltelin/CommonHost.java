package com.raltelin;

import com.fennolio.weather.BuildConfig;

/**
 * The app's server hosts. The base URL comes from the build's setting (BuildConfig.HOST, from the
 * Maven property app.host); the other forms are derived from it.
 */
public class CommonHost {

    /** Base URL with scheme, without a trailing slash. */
    public static String host = BuildConfig.HOST;

    /** Host that downloads (radio files) are joined to with "/". */
    public static String host_online = host;

    /** The host without its scheme, put in place of the old literal host in API URLs. */
    public static String host_online_no_http = host.replaceFirst("^https?://", "");

    /** 1: toasts replace the loading dialogs while a video loads. */
    public static int app_type = 0;

    /** When true, neither banner nor big-picture (datu) ads are shown. */
    public static boolean noBannerDatu = false;

    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }
}

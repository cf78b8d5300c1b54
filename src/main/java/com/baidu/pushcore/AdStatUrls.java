/*
 * Endpoint strings for ad statistics. MATERIAL_POINT_URL is computed once, when the class
 * initialises, from the value CommonHost.host has at that moment.
 */
package com.baidu.pushcore;

import com.raltelin.CommonHost;

public class AdStatUrls {

    public static final String URL_CHAN_THIRD_SHOW = "https://stat-server.example:3887/my/imgChanThirdBegin";
    public static final String URL_CHAN_THIRD_CLICK = "https://stat-server.example:3887/my/imgChanThirdClick";

    public static String MATERIAL_POINT_URL = CommonHost.host + "/api_v2/materielPoint";

}

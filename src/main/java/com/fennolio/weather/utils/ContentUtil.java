package com.fennolio.weather.utils;

import com.fennolio.weather.bean.TempUnit;
import com.raltelin.CommonHost;

/** App-wide flags and sizes. */
public class ContentUtil {
    /** The app server's address, ending with "/". */
    public static String BASE_URL = CommonHost.host + "/";
    /** The saved city list changed; the home page reloads it on its next resume. */
    public static boolean CITY_CHANGE = false;
    public static boolean delete_city_change = false;
    /** The temperature unit in use: a TempUnit tag. */
    public static String APP_SETTING_UNIT = TempUnit.SHE.getTag();
    /** The screen's real height in px. */
    public static int screenHeight = 0;
    /** The height left for content: the real height without navigation bar, status bar and title bar. */
    public static int visibleHeight = 0;
}

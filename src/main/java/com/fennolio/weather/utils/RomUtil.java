package com.fennolio.weather.utils;

import android.os.Build;

/** Which maker's system the phone runs, from the build's manufacturer and brand. */
public class RomUtil {

    private static boolean is(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return is("Xiaomi", "Redmi");
    }

    public static boolean isEmui() {
        return is("HUAWEI", "HONOR");
    }

    public static boolean isOppo() {
        return is("OPPO");
    }
}

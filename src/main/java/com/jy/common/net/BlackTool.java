package com.jy.common.net;

/** Marks this user as blacklisted (a risk user) for the rest of the process: no ads are served. */
public class BlackTool {

    private static volatile boolean black = false;

    public static boolean isBlack() {
        return black;
    }

    public static void blalck() {
        black = true;
    }
}

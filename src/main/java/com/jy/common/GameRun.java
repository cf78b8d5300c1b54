package com.jy.common;

import com.jy.utils.utils.LogUtils;

/**
 * Passes a message (JSON) to the game's script side. This app embeds no game engine, so the
 * message only goes to the log.
 */
public class GameRun {

    private static final String TAG = "---GameRun---";

    public static void runGameJS(String json) {
        LogUtils.showLog(TAG, "runGameJS " + json);
    }
}

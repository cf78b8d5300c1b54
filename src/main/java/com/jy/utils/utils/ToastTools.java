package com.jy.utils.utils;

import android.widget.Toast;

public class ToastTools {

    public static void show(final String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (msg == null || SpUtil.app == null) return;
        UI.runOnUIThread(() -> Toast.makeText(SpUtil.app, msg, duration).show());
    }
}

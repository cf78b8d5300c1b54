package com.jy.utils.utils;

/** Short toasts from any thread, on the application's context. */
public class Toast {

    /**
     * While false, the "video failed to load" message is not toasted (the page shows its own
     * video error dialog instead).
     */
    public static boolean isShowVideoPlayErrorMsg = true;

    public static void show(final String msg) {
        if (msg == null || SpUtil.app == null) return;
        if (!isShowVideoPlayErrorMsg && msg.startsWith("视频加载失败")) return;
        UI.runOnUIThread(() -> android.widget.Toast.makeText(SpUtil.app, msg, android.widget.Toast.LENGTH_SHORT).show());
    }
}

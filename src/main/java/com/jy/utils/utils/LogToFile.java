package com.jy.utils.utils;

import com.raltelin.CommonHost;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Ad and request traces appended to text files under the app's files/log folder, in debug builds
 * only (CommonHost.isDebug()).
 */
public class LogToFile {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void ad(String msg) {
        write("ad", msg);
    }

    public static void adRequestState(String msg, long time) {
        write("ad_request", msg + " " + time);
    }

    public static void cacheAdLog(String msg) {
        write("cache_ad", msg);
    }

    public static void log(String msg) {
        write("log", msg);
    }

    public static void write(final String name, final String msg) {
        LogUtils.showLog("LogToFile-" + name, msg);
        if (!CommonHost.isDebug() || SpUtil.app == null) return;
        final File dir = new File(SpUtil.app.getFilesDir(), "log");
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        executor.execute(() -> {
            try {
                if (!dir.exists()) dir.mkdirs();
                try (FileWriter writer = new FileWriter(new File(dir, name + ".txt"), true)) {
                    writer.write(time + " " + msg + "\n");
                }
            } catch (Exception ignored) {
            }
        });
    }
}

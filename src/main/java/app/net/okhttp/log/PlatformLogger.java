/*
 * Writes a message at info level through OkHttp's platform logger, with no throwable attached.
 */
package app.net.okhttp.log;

import okhttp3.internal.platform.Platform;

public final class PlatformLogger {

    public static void log(String message) {
        Platform.get().log(Platform.INFO, message, null);
    }

}

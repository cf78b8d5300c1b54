/*
 * Asks the launcher to pin a widget of the given provider class, which is only possible from API
 * 26, so lower versions return at once. If the user accepts, the system sends the
 * "WidgetReceiverAction" broadcast through the PendingIntent. Launchers without pin support only
 * produce a log line.
 */
package com.fennolio.weather.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.wsj.commonlib.utils.LogUtil;

import org.jetbrains.annotations.NotNull;

public class AppWidgetSettingUtils {
    public static final AppWidgetSettingUtils INSTANCE = new AppWidgetSettingUtils();

    public final void requestAddAppWidget(@NotNull Activity activity, @NotNull Class<?> weatherWidget) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
        ComponentName myProvider = new ComponentName(activity, weatherWidget);
        try {
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // Callback broadcast sent once the user allows the widget to be pinned.
                Intent pinnedWidgetCallbackIntent = new Intent("WidgetReceiverAction");

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls,
                // and FLAG_IMMUTABLE supplies the mutability flag that API 31 requires.
                PendingIntent successCallback = PendingIntent.getBroadcast(activity, 0,
                        pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            } else {
                LogUtil.i("ztx", "添加插件，，不支持添加");
            }
        } catch (Exception ex) {

        }
    }
}

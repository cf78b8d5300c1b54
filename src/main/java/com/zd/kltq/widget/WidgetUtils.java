/*
 * Helpers for home-screen widgets. One checks whether a given provider class has any placed
 * widget, and the other asks the launcher to pin a new one. Both catch every exception and only
 * print it, so a failure shows up as false or as no pin request.
 */
package com.zd.kltq.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.jetbrains.annotations.NotNull;

public class WidgetUtils {


    public static boolean hasInstances(Context context, Class<?> widget) {
        // False is returned both when no widget is placed and when the lookup throws.
        boolean hasInstances = false;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, widget);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            hasInstances = appWidgetIds.length > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasInstances;
    }

    public static void requestAddAppWidget(@NotNull Activity activity, @NotNull Class<?> widget) {
        try {
            // requestPinAppWidget exists only from Android O on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager mAppWidgetManager = activity.getSystemService(AppWidgetManager.class);
                ComponentName myProvider = new ComponentName(activity, widget);
                Intent intent = new Intent("WidgetReceiverAction");
                // Request code 0 and the fixed action make every pin request share one
                // PendingIntent, updated in place. It broadcasts that action once a widget is
                // pinned.
                PendingIntent successCallback = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Null means no extra options are passed. Launcher support for pinning is not
                // checked first.
                mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

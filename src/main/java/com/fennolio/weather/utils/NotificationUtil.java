package com.fennolio.weather.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fennolio.weather.R;
import com.fennolio.weather.bean.QueryBean;
import com.fennolio.weather.notification.NotificationUtils;
import com.fennolio.weather.ui.activity.SplashActivity;
import com.jy.utils.cache.CacheKeys;
import com.zd.kltq.bean.NoticeBean;

/**
 * The resident weather notification of WidgetService: city, weather, temperature, today's range and air
 * quality, with a voice button (NOTICE_CLICK_VOICE) and a 40-day button (NOTICE_CLICK_Forty), both opening
 * SplashActivity.
 */
public class NotificationUtil {
    public static final String CHANNEL_ID = "weather_notification_id";

    /**
     * The notification posted before any weather is known (the service's startForeground).
     */
    public static Notification createNotification(Context context, int notifyId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_weather);
        views.setTextViewText(R.id.tvNotifyCity, context.getString(R.string.notify_loading));
        bindClicks(context, views);
        return NotificationUtils.init(context, CHANNEL_ID, notifyId)
                .build(contentIntent(context), views, views)
                .createNotification();
    }

    /**
     * Replaces the notification notifyId with the weather in bean for cityName.
     */
    public static void updateNotification(Context context, int notifyId, String cityName, QueryBean queryBean, NoticeBean bean) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_weather);
        views.setTextViewText(R.id.tvNotifyCity, cityName);
        if (bean.getWeaherIcon() != 0) views.setImageViewResource(R.id.ivNotifyIcon, bean.getWeaherIcon());
        views.setTextViewText(R.id.tvNotifyTemp, bean.getTemp());
        views.setTextViewText(R.id.tvNotifyWeather, bean.getWeatherChange());
        views.setTextViewText(R.id.tvNotifyRange, bean.getTempJiange());
        views.setTextViewText(R.id.tvNotifyAir, bean.getAirTxt());
        if (bean.getAirQuitlyBg() != 0) views.setInt(R.id.tvNotifyAir, "setBackgroundResource", bean.getAirQuitlyBg());
        if (bean.getAirIcon() != 0) views.setImageViewResource(R.id.ivNotifyAir, bean.getAirIcon());
        bindClicks(context, views);
        NotificationUtils.init(context, CHANNEL_ID, notifyId)
                .build(contentIntent(context), views, views)
                .send();
    }

    private static PendingIntent contentIntent(Context context) {
        return splashIntent(context, 0, null);
    }

    private static void bindClicks(Context context, RemoteViews views) {
        views.setOnClickPendingIntent(R.id.ivNotifyVoice, splashIntent(context, 1, "NOTICE_CLICK_VOICE"));
        views.setOnClickPendingIntent(R.id.tvNotifyForty, splashIntent(context, 2, "NOTICE_CLICK_Forty"));
    }

    /** Distinct request codes: intents differing only in extras would share one PendingIntent. */
    private static PendingIntent splashIntent(Context context, int requestCode, String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(from)) intent.putExtra("from", from);
        // Into a running task the splash is not the root: only a hot open handles the button there.
        intent.putExtra(CacheKeys.is_hot_open, true);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

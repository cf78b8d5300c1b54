package com.fennolio.weather.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fennolio.weather.R;

/**
 * Builds a notification from a small and a big RemoteViews on a channel and posts it under notifyId.
 */
public class NotificationUtils {
    private final Context context;
    private final String channelId;
    private final int notifyId;
    private final NotificationManager manager;
    private Notification notification;
    private NotificationCompat.Builder builder;

    private NotificationUtils(Context context, String channelId, int notifyId) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notifyId = notifyId;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates the channel (low importance: no sound for a resident notification) when it is missing.
     */
    public static NotificationUtils init(Context context, String channelId, int notifyId) {
        NotificationUtils utils = new NotificationUtils(context, channelId, notifyId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && utils.manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.notify_channel_weather), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            utils.manager.createNotificationChannel(channel);
        }
        return utils;
    }

    public NotificationUtils build(PendingIntent pendingIntent, RemoteViews smallView, RemoteViews bigView) {
        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon_100d)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
                .setCustomContentView(smallView)
                .setCustomBigContentView(bigView);
        return this;
    }

    public Notification createNotification() {
        notification = builder.build();
        return notification;
    }

    public void send() {
        if (notification == null) {
            createNotification();
        }
        manager.notify(notifyId, notification);
    }
}

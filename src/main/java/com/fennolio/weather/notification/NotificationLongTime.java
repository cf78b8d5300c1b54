/*
 * Builds the resident notification. The one instance comes from singleton; init stores the context
 * and notification id, creates the small and big RemoteViews and builds the tap PendingIntent.
 * update then rebuilds the views, builds a notification through NotificationUtils and sends it.
 * init must run before update, because update reads context, notifyId and pendingIntent from init.
 */
package com.fennolio.weather.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.fennolio.weather.R;
import com.jy.common.BaseApplication;
import com.jy.utils.AppGlobals;
import com.jy.utils.um.Report;
import com.zd.kltq.bean.NoticeBean;
import com.zd.kltq.ui.AboutActivity;

/**
 * Builds and sends the resident notification from two RemoteViews. Instances come only from
 * singleton, since the constructor is private.
 */
public class NotificationLongTime {
    private Context context;
    private  RemoteViews smallView;

    private RemoteViews bigView;
    /**
     * Passed as the channel id on every update, whatever channelId was given to init.
     */
    public  static final String resident_notification_id="resident_notification_id";

    private PendingIntent pendingIntent;

    /**
     * Stored by init and reused for every update, so each send goes out under the same
     * notification id.
     */
    private int notifyId;

    public static AbstractSingleTon<NotificationLongTime> singleton=new AbstractSingleTon<NotificationLongTime>() {
        @Override
        public NotificationLongTime newObj(Bundle param) {
            return new NotificationLongTime();
        }
    };
    @SuppressLint("RestrictedApi")
    private void intEvent(Notification notification){
        Intent intent=new Intent(AppGlobals.getApplication(), AboutActivity.class);
        intent.setAction("NotificationReciver_click");
        intent.putExtra("isPlayMusic",true);

        Intent clickIntent = new Intent("NotificationReciver_click");
        final PendingIntent clickPendingIntent = PendingIntent.getBroadcast(AppGlobals.getApplication(), 1, clickIntent, PendingIntent.FLAG_IMMUTABLE);

        PendingIntent pendingIntent=PendingIntent.getActivity(AppGlobals.getApplication(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }
    @SuppressLint("RemoteViewLayout")
    private synchronized  void  updateData(NoticeBean noticeBean){
        try {
           smallView=new RemoteViews("com.zd.hltq", R.layout.test_notify_small);
           bigView=new RemoteViews("com.zd.hltq", R.layout.test_notify_small);
        } catch (Exception e) {
            e.printStackTrace();
            Report.reportError(e);
        }
    }
    public void init(Context context,String channelId,int notifyId){
        this.context=context;
        this.notifyId=notifyId;
        smallView=new RemoteViews("com.zd.hltq", R.layout.test_notify_small);
        bigView=new RemoteViews("com.zd.hltq", R.layout.test_notify_small);
        Intent testIntent  = new Intent(context, BaseApplication.getBaseApplication().getMainActivity());
        testIntent.putExtra("notification","2");
        testIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Gives each init a unique action, so this intent does not match one from an earlier init
        // when the PendingIntent is looked up.
        testIntent.setAction(String.valueOf(System.currentTimeMillis()));
        pendingIntent=  PendingIntent.getActivity(context, 0, testIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

    }
    /**
     * Creates a fresh NotificationUtils on every call and builds it from the shared pendingIntent
     * and the current small and big views.
     */
    public NotificationUtils  show(Context context,String channelId,int notifyId){
        NotificationUtils notificationUtils=NotificationUtils.init(context,channelId,notifyId);
        notificationUtils=notificationUtils.build(pendingIntent,smallView,bigView);
        return notificationUtils;
    }
    /**
     * The views are refreshed first, so the notification that is built and sent always uses the
     * newest RemoteViews.
     */
    public  void update(NoticeBean bean){
        updateData(bean);
        NotificationUtils notification=show(context,resident_notification_id,notifyId);
        intEvent(notification.createNotification());
        notification.send();
    }

    private NotificationLongTime() {}
}

/*
 * Links audio playback to the UI and the notification bar. The Mp3_START, Mp3_END and Mp3_TIME
 * broadcasts drive a play button's animation and the shared isPlayIng flag. A static
 * NotificationReceiver turns a notification click into pause, resume or a fresh AudioManager.play
 * on a background thread. register must run first: it creates the single receiver, keeps weak
 * references to the views and registers both receivers on the application context. The "start" or
 * "end" tag that onReceive puts on the button decides whether setFrImageViewWeakReference may swap
 * in a new button.
 */
package com.fennolio.weather.ui.reciver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.fennolio.weather.event.ToastEvent;
import com.fennolio.weather.utils.AliLogEvent;
import com.fennolio.weather.utils.CityUtils;
import com.fennolio.weather.view.FrImageView;
import com.fennolio.weather.view.PlayMusicHorizontalScrollView;
import com.jy.common.BaseApplication;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.MD5;
import com.jy.utils.utils.ToastTools;
import com.zd.kltq.reciver.NotificationClickCall;
import com.zd.kltq.reciver.NotificationReceiver;
import com.zd.kltq.utils.AudioManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

public class PlayerReciver extends BroadcastReceiver {
    /**
     * Action names for the three broadcasts; the MP3_TIME value is also the key of the long extra
     * that onReceive logs.
     */
    public final static String MP3_TIME = "Mp3_time";
    public final static String MP3_START = "Mp3_START";
    public final static String MP3_END = "Mp3_END";
    /**
     * Weak references let the activity that owns these views be collected while the receiver stays
     * registered on the application, so a read may return null once the view is gone.
     */
    public static WeakReference<PlayMusicHorizontalScrollView> textScrollViewWeakReference;
    public static WeakReference<ImageView> imageViewWeakReference;
    /**
     * Single receiver instance, created lazily by register and passed to unRegister.
     */
    public static PlayerReciver playerReciver;
    public static WeakReference<FrImageView> frImageViewWeakReference;
    /**
     * Stores the new button only when no reference is held or the held button is tagged "end". A
     * button that is still animating therefore keeps receiving the end broadcast.
     */
    public static void setFrImageViewWeakReference(FrImageView playButton) {
        if (PlayerReciver.frImageViewWeakReference != null && PlayerReciver.frImageViewWeakReference.get() != null) {
            if ("end".equals(PlayerReciver.frImageViewWeakReference.get().getTag())) {
                PlayerReciver.frImageViewWeakReference = new WeakReference<>(playButton);
            }
        }
        if (frImageViewWeakReference == null) {
            frImageViewWeakReference = new WeakReference<>(playButton);
        }
    }
    /**
     * Clearing the reference makes the next setFrImageViewWeakReference call store its argument.
     */
    public static void clearFrImage() {
        PlayerReciver.frImageViewWeakReference = null;
    }
    //初始化 通知栏的波动回调
    public static NotificationReceiver notificationReceiver = new NotificationReceiver(new NotificationClickCall() {
        // Runs for each notification click. isLocal chooses the local entry over the stored city
        // URL, and cityId is compared with the city AudioManager last played.
        @Override
        public void call(boolean isLocal, String cityId) {
            // The shade is closed two ways: by reflection and by the close-system-dialogs
            // broadcast. Exceptions from the broadcast are ignored so the playback logic below
            // still runs.
            collapseStatusBar(AppGlobals.getApplication());
            try {
                collapseStatusBar2(AppGlobals.getApplication());
            } catch (Exception e) {
            }
            Log.e("TAGXX", "NotificationReceiver " + isLocal);
            // isPlayIng is true from an Mp3_START broadcast until Mp3_END or a play error. In that
            // window a click toggles the same city's audio and only shows a toast for a different
            // city.
            if (isPlayIng) {//是否播放
                if (TextUtils.equals(cityId, AudioManager.INSTANCE.getCityIdx())) {
                    //正在播放之前的
                    if (AudioManager.INSTANCE.isPlaying()) {
                        AudioManager.INSTANCE.onPause();
                    } else {
                        AudioManager.INSTANCE.onResume();
                    }
                } else {
                    //正在播放别的
                    EventBus.getDefault().post(new ToastEvent("语音正在播放"));
                }
            } else {
                // A local click plays the current city's text-to-speech entry under a fixed key.
                // Other clicks use the URL stored for the current city, and do nothing but a debug
                // toast when none is stored.
                if (isLocal) {
                    // Example: current city id "101" gives the key "play_media_url101data". The
                    // cache file is the md5 of that key plus ".mp3", the same path naming
                    // Base64ToMp3Utils uses when it writes files.
                    String url1 = "play_media_url" + CityUtils.getCurrentCityID() + "data";
                    File cacheDir = AppGlobals.getApplication().getCacheDir();
                    String md5Name = MD5.md5(url1);
                    try {
                        String string = SpManager.getString("FILE_URL" + url1, "");
                        String downloadPath = cacheDir.getAbsolutePath() + "/" + md5Name + ".mp3";
                        final File file = new File(downloadPath);
                        // The toast only warns; playback is started below whether or not the file
                        // exists.
                        if (TextUtils.isEmpty(string) || !file.exists()) {
                            EventBus.getDefault().post(new ToastEvent("正在下载语音，请稍后"));
                        }
                    } catch (Exception e) {
                        isPlayIng = false;
                    }
                    // play runs off the main thread. Only its error callback acts: it reports
                    // "yybbno" and clears isPlayIng so the next click can start again.
                    new Thread(() -> {
                        AudioManager.INSTANCE.setCityId(CityUtils.getCurrentCityID());
                        AudioManager.INSTANCE.play(url1, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        }, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String i) {
                                AliLogEvent.report("yybbno");
                                isPlayIng = false;
                                return null;
                            }
                        });
                    }).start();

                } else {
                    // Non-local clicks read a URL saved per city under "play_media_url" plus the
                    // city id. The cache check and the playback then mirror the local branch, with
                    // this URL as the key.
                    String url1 = SpManager.getString("play_media_url" + CityUtils.getCurrentCityID(), "");
                    if (!TextUtils.isEmpty(url1)) {
                        File cacheDir = AppGlobals.getApplication().getCacheDir();
                        String md5Name = MD5.md5(url1);
                        try {
                            String string = SpManager.getString("FILE_URL" + url1, "");
                            String downloadPath = cacheDir.getAbsolutePath() + "/" + md5Name + ".mp3";
                            final File file = new File(downloadPath);
                            if (TextUtils.isEmpty(string) || !file.exists()) {
                                EventBus.getDefault().post(new ToastEvent("正在下载语音，请稍后"));
                            }
                        } catch (Exception e) {
                            isPlayIng = false;
                        }
                        new Thread(() -> {
                            AudioManager.INSTANCE.setCityId(CityUtils.getCurrentCityID());
                            AudioManager.INSTANCE.play(url1, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    return null;
                                }
                            }, new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String i) {
                                    AliLogEvent.report("yybbno");
                                    isPlayIng = false;
                                    return null;
                                }
                            });
                        }).start();

                    } else {
                        // With no stored URL, only debug builds show anything.
                        if (BaseApplication.getBaseApplication().isDebug()) {
                            ToastTools.show("url空");
                        }
                    }

                }
            }
        }
    });
    /**
     * Shared playback flag, written by onReceive and by the play error callbacks and read on each
     * notification click.
     */
    public static boolean isPlayIng = false;

    @SuppressLint("WrongConstant")
    private static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method method = null;
            // API 16 and below expose collapse, later versions collapsePanels. Any reflection
            // failure is printed and ignored.
            if (Build.VERSION.SDK_INT <= 16) {
                method = statusBarService.getClass().getMethod("collapse");
            } else {
                method = statusBarService.getClass().getMethod("collapsePanels");

            }
            method.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void collapseStatusBar2(Context context) {
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeDialog);
    }

    /**
     * Each call replaces the view references with the newest views but creates the receiver only
     * once. It registers both the Mp3 receiver and the notification receiver on the application
     * context.
     */
    public static void register(PlayMusicHorizontalScrollView textScrollView, ImageView imageView) {
        if (playerReciver == null) playerReciver = new PlayerReciver();
        textScrollViewWeakReference = new WeakReference<>(textScrollView);
        imageViewWeakReference = new WeakReference<>(imageView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MP3_END);
        intentFilter.addAction(MP3_START);
        intentFilter.addAction(MP3_TIME);
        // The Mp3 broadcasts come from the app itself; from API 33 an app-only receiver must say so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppGlobals.getApplication().registerReceiver(playerReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppGlobals.getApplication().registerReceiver(playerReciver, intentFilter);
        }
        NotificationReceiver.register(AppGlobals.getApplication(), notificationReceiver);
    }

    /**
     * Unregisters only the Mp3 receiver; the notification receiver and the static references stay
     * in place.
     */
    public static void unRegister() {
        AppGlobals.getApplication().unregisterReceiver(playerReciver);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Mp3_END stops the animation, tags the button "end" and forgets it, then clears isPlayIng
        // so a notification click starts new playback.
        if (intent.getAction().equals(MP3_END)) {
            if (frImageViewWeakReference != null && frImageViewWeakReference.get() != null) {
                frImageViewWeakReference.get().endAime();
                frImageViewWeakReference.get().setTag("end");
                frImageViewWeakReference = null;
            }
            isPlayIng = false;
        } else if (intent.getAction().equals(MP3_START)) {
            if (intent.getAction().equals(MP3_START)) {
                // Mp3_START reports "yybbyes", starts the held button's animation and sets
                // isPlayIng. Later notification clicks then go to pause or resume.
                AliLogEvent.report("yybbyes");
                if (textScrollViewWeakReference != null) {
                    textScrollViewWeakReference.get();
                }
                imageViewWeakReference.get();
                if (frImageViewWeakReference != null && frImageViewWeakReference.get() != null) {
                    frImageViewWeakReference.get().startAime();
                    frImageViewWeakReference.get().setTag("start");
                }

                isPlayIng = true;
            }
        } else if (intent.getAction().equals(MP3_TIME)) {
            // Mp3_TIME logs the time extra. When the scroll view sits in an activity launched with
            // isPlayMusic true, it clears that extra so the launch request is handled once.
            if (textScrollViewWeakReference != null && textScrollViewWeakReference.get() != null) {
                PlayMusicHorizontalScrollView textScrollView = textScrollViewWeakReference.get();
                if (textScrollView != null) {
                    long time = intent.getLongExtra("Mp3_time", 0);
                    Log.e("AppClient", "MP3_TIME=" + time);
                    Context context1 = textScrollView.getContext();
                    boolean isActivity = context1 instanceof Activity;
                    Log.e("AppClient", "context1=" + isActivity);
                    if (isActivity) {
                        intent.getStringExtra("url");
                        boolean isPlay = ((Activity) context1).getIntent().getBooleanExtra("isPlayMusic", false);
                        Log.e("AppClient", "isPlay=" + isPlay);
                        if (isPlay) {
                            ((Activity) context1).getIntent().putExtra("isPlayMusic", false);
                        }
                    }
                }
            }

        }
    }
}

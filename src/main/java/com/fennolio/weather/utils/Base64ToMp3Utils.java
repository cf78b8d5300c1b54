/*
 * Turns base64 audio text into a cached mp3 file, then starts playback if the main activity was
 * opened to play voice. dealWithBase64 takes the text directly and getBase64FromUrl downloads it.
 * Both look up the path saved under "FILE_URL" plus the URL and decode through getMp3Time2 or
 * getMp3Time only when that file is missing. The file is the cache directory plus the md5 of the
 * URL plus ".mp3". send2 and sendLocal then check the main activity's launch intent, clear
 * isPlayMusic, broadcast "NotificationReciver_click" and post PlayMusic.
 */
package com.fennolio.weather.utils;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.fennolio.weather.Contents;
import com.fennolio.weather.event.PlayMusic;
import com.fennolio.weather.ui.reciver.PlayerReciver;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.MD5;
import com.wsj.commonlib.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class Base64ToMp3Utils {

    /**
     * Empty base64 returns at once. Otherwise a background thread decodes when no cached file
     * exists, or marks msgMd5 as "true" and calls sendLocal when one does.
     */
    public static void dealWithBase64(final String url, final String base64, String msgMd5) {
        LogUtil.e("TAGXXXX","url " +url);
        if (TextUtils.isEmpty(base64)) return;
        new Thread(() -> {
            try {
                String string = SpManager.getString("FILE_URL" + url, "");
                String downloadPath =string ;
                final File file = new File(downloadPath);
                if (!file.exists()){
                    getMp3Time2(base64, url,msgMd5);
                }else {
                    SpManager.spSave(msgMd5,"true");
                    long time = SpManager.getLong(Integer.toString(url.hashCode()), 0L);
                    Intent intent = new Intent(PlayerReciver.MP3_TIME);
                    intent.putExtra(PlayerReciver.MP3_TIME, time);
                    intent.putExtra("url", url);
                    sendLocal();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }).start();
    }

    /*
     * base64To音频文件
     * */
    public static void decoderBase64File(String base64Code, String savePath) throws Exception {
        // Decodes the whole string in memory and writes it over savePath; a decode or write error
        // propagates to the caller.
        byte[] buffer = new BASE64Decoder().decodeBuffer(base64Code);
        FileOutputStream out = new FileOutputStream(savePath);
        out.write(buffer);
        out.close();
    }


    public static void getBase64FromUrl(String url, String cityId) {
        // Accepts only a non-null URL that has a non-space character and is not exactly "http" or
        // "https". For example, " " and "http" are ignored.
        if ((url != null) && (url == null || (!TextUtils.isEmpty(url.replaceAll(" ", "")))) && !"http".equals(url) && !"https".equals(url)) {
            new Thread(() -> {
                try {
                    String string = SpManager.getString("FILE_URL" + url, "");
                    String downloadPath = string;
                    final File file = new File(downloadPath);
                    if (!file.exists()) {
                        // The response body is taken as the base64 text. An IOException from the
                        // download is printed and nothing is cached.
                        getMp3Time(HttpGet.getFromUrl(url), url, cityId);
                    } else {
                        long time = SpManager.getLong(Integer.toString(url.hashCode()), 0L);
                        Intent intent = new Intent(PlayerReciver.MP3_TIME);
                        intent.putExtra(PlayerReciver.MP3_TIME, time);
                        intent.putExtra("url", url);
                        send2(cityId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * Returns the file's METADATA_KEY_DURATION value in milliseconds, or 0 when opening, reading
     * or parsing fails. The retriever is released in every case.
     */
    public static int getLocalVideoDuration(String videoPath) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (FileInputStream inputStream = new FileInputStream(videoPath)) {
            retriever.setDataSource(inputStream.getFD());
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public static void getMp3Time(String base64, String url, String cityId) {
        // Starts another thread, so the caller returns before the file is written.
        new Thread(() -> {
            File cacheDir = AppGlobals.getApplication().getCacheDir();
            String md5Name = MD5.md5(url);
            try {
                String downloadPath = cacheDir.getAbsolutePath() + "/" + md5Name + ".mp3";
                // Delete-then-create makes an empty file at the path, removed again if decoding
                // fails. The pref keys are saved only after a successful decode.
                new File(downloadPath).delete();
                final File file = new File(downloadPath);
                file.createNewFile();
                try {
                    decoderBase64File(base64, downloadPath);
                } catch (Exception e) {
                    file.delete();
                    throw e;
                }
                long time = 0 * 1L;
                // The time key is the URL's hashCode in decimal, so a hashCode of -42 gives the
                // key "-42". This path stores 0, while getMp3Time2 stores 1.
                SpManager.save(Integer.toString(url.hashCode()), time);
                SpManager.save("FILE_URL" + url, downloadPath);
                LogUtil.e("getLocalVideoDuration " + 0);
                Intent intent = new Intent(PlayerReciver.MP3_TIME);
                intent.putExtra(PlayerReciver.MP3_TIME, time);
                intent.putExtra("url", url);
                // Playback is offered only after the path and time are saved, so a later lookup
                // finds the file.
                send2(cityId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Same decode as getMp3Time, but on success it also marks msgMd5 as "true" and hands off to
     * sendLocal instead of send2.
     */
    public static void getMp3Time2(String base64, String url, String msgMd5) {
        new Thread(() -> {
            File cacheDir = AppGlobals.getApplication().getCacheDir();
            String md5Name = MD5.md5(url);
            try {
                String downloadPath = cacheDir.getAbsolutePath() + "/" + md5Name + ".mp3";
                // Delete-then-create makes an empty file at the path, removed again if decoding fails.
                // msgMd5 and the pref keys are saved only after a successful decode.
                new File(downloadPath).delete();
                final File file = new File(downloadPath);
                file.createNewFile();
                try {
                    decoderBase64File(base64, downloadPath);
                } catch (Exception e) {
                    file.delete();
                    throw e;
                }
                long time = 1 * 1L;
                SpManager.save(Integer.toString(url.hashCode()), time);
                SpManager.save("FILE_URL" + url, downloadPath);
                LogUtil.e("getLocalVideoDuration " + 1);
                SpManager.spSave(msgMd5,"true");
                sendLocal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Fires only when the main activity exists, its intent has isPlayMusic true and cityId equals
     * the current city id. A null cityId never matches.
     */
    public static void send2(String cityId) {
        Activity mainActivity = Contents.getMainActivity();
        if (mainActivity != null) {
            Intent intent = mainActivity.getIntent();
            if (intent != null) {
                boolean isPlayMusic = intent.getBooleanExtra("isPlayMusic", false);
                String CurrentCityID = CityUtils.getCurrentCityID();
                if (isPlayMusic && CurrentCityID.equals(cityId)) {
                    // Clearing the flag before broadcasting makes a second finished download for
                    // the same city do nothing.
                    intent.putExtra("isPlayMusic", false);
                    Intent intent1 = new Intent("NotificationReciver_click");
                    intent1.putExtra("from", "NOTICE_CLICK_VOICE");
                    AppGlobals.getApplication().sendBroadcast(intent1);
                    EventBus.getDefault().post(new PlayMusic());
                }
            }
        }
    }

    /**
     * Like send2, but it requires both isPlayMusic and isLocal on the launch intent and ignores
     * the city. The broadcast carries isLocal as well as the "from" extra.
     */
    public static void sendLocal() {
        Activity mainActivity = Contents.getMainActivity();
        if (mainActivity != null) {
            Intent intent = mainActivity.getIntent();
            if (intent != null) {
                boolean isPlayMusic = intent.getBooleanExtra("isPlayMusic", false);
                boolean isLocal = intent.getBooleanExtra("isLocal", false);
                if (isPlayMusic&&isLocal) {
                    intent.putExtra("isPlayMusic", false);
                    Intent intent1 = new Intent("NotificationReciver_click");
                    EventBus.getDefault().post(new PlayMusic());
                    intent1.putExtra("isLocal", isLocal);
                    intent1.putExtra("from", "NOTICE_CLICK_VOICE");
                    AppGlobals.getApplication().sendBroadcast(intent1);
                }
            }
        }
    }
}

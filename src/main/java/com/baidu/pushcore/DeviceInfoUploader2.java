/*
 * Sends a device-info JSON to the activation API at most once per process, guarded by the static
 * uploaded flag. upload first fills in oaid from SharedPreferences if it is stored there.
 * Otherwise it asks the Umeng SDK asynchronously and also schedules a fallback upload one second
 * later. Whichever of the callback or the timer reaches doUpload first sends the data, and the
 * other returns at once. doUpload also stores the JSON string locally before copying it into a map
 * for the request.
 */
package com.baidu.pushcore;

import android.text.TextUtils;

import com.jy.common.net.CommonApiService;
import com.jy.utils.AppGlobals;
import com.jy.utils.bean.RespJson;
import com.jy.utils.cache.SpManager;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUploader2 {

    /**
     * Nothing here ever resets it, so once set, every later upload or report call in the process
     * does nothing.
     */
    public static AtomicBoolean uploaded = new AtomicBoolean(false);

    public static synchronized void upload(final JSONObject jo) {
        // A stored oaid is reused, so the SDK lookup is skipped on that path.
        final String oaid = SpManager.getString("oaid", "");
        if (TextUtils.isEmpty(oaid)) {
            //本地没有oaid时异步获取, 同时1秒后兜底上报, 只上报一次
            UMConfigure.getOaid(
                    AppGlobals.getApplication(),
                    s -> {
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                SpManager.save("oaid", s);
                                synchronized (DeviceInfoUploader2.class) {
                                    // Locked on the class because doUpload, a static synchronized
                                    // method, may be reading the same object from the timer
                                    // thread.
                                    jo.put("oaid", s);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Called even when the SDK returns an empty oaid, so the upload still goes
                        // ahead without it.
                        doUpload(jo);
                    });
            // Fallback: if the oaid callback has not arrived within one second, the JSON is sent
            // without oaid, and a later callback's doUpload returns at once.
            delayUpload(jo);
        } else {
            try {
                jo.put("oaid", oaid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            doUpload(jo);
        }
    }

    /**
     * Skips oaid handling entirely but still obeys the once-only flag.
     */
    public static void report(JSONObject jo) {
        doUpload(jo);
    }

    private static void delayUpload(JSONObject jo) {
        // The error consumer is empty, so if the timer fails, only the oaid callback can trigger
        // the upload.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                report(jo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    private static synchronized void doUpload(final JSONObject jo) {
        if (uploaded.get()) {
            return;
        }
        // The check and the set are two separate steps, but the class-level lock on this method
        // makes them run as one.
        uploaded.set(true);
        try {
            System.err.println(jo.toString());
            SpManager.save("deviceInfoJSONKeyTools", jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String,Object> map = new HashMap<>();
        // Copies every top-level key with opt, so nested objects stay as JSONObject values in the
        // map.
        Iterator<String> it = jo.keys();
        if (it != null) {
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jo.opt(key));
            }
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread. A
        // success response is ignored, and an error is only printed.
        CommonApiService.getApi().activation2(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onActivationResponse(RespJson<Object> dictItemRespJson) {
            }

            @Override
            public void accept(Object o) {
                onActivationResponse((RespJson<Object>) o);
            }
        }, new Consumer() {
            public void onActivationError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void accept(Object o) {
                onActivationError((Throwable) o);
            }
        });
    }
}

package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng share's ShareAction (share-core is not served; it is a share service): share() writes the text
 * and image to the Android log as shared to the platform and reports a successful share to the listener, onStart at
 * once and onResult on the main thread afterwards. Without a platform it reports onError.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        if (target == null) {
            if (listener != null) {
                listener.onError(null, new IllegalStateException("ShareAction: no platform set"));
            }
            return;
        }
        Log.i(TAG, "share to " + target + " from " + activity.getClass().getSimpleName()
                + ": text \"" + text + "\", " + media);
        if (listener == null) {
            return;
        }
        final UMShareListener callback = listener;
        callback.onStart(target);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(target);
            }
        });
    }
}

package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng common's UMConfigure (the served jar fails the Java 17 verifier): this device has no OAID
 * provider (the MSA service of Chinese phone makers), so getOaid answers "" on the main thread, as the SDK does on
 * phones without one.
 */
public final class UMConfigure {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UMConfigure() {
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid("");
            }
        });
    }
}

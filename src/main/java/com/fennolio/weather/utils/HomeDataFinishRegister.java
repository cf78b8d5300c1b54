package com.fennolio.weather.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** Tells the registered home page (on the main thread) that a city page finished loading its data. */
public class HomeDataFinishRegister {

    public interface HomeDataFinishCallBack {
        void onHomeDataFinishCallback(int type);
    }

    private static WeakReference<HomeDataFinishCallBack> callBack;

    public static void register(HomeDataFinishCallBack homeDataFinishCallBack) {
        callBack = new WeakReference<>(homeDataFinishCallBack);
    }

    /** @param type the page (index) that finished */
    public static void onHomeDataFinishCallback(final int type) {
        final HomeDataFinishCallBack cb = callBack == null ? null : callBack.get();
        if (cb == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cb.onHomeDataFinishCallback(type);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> cb.onHomeDataFinishCallback(type));
        }
    }
}

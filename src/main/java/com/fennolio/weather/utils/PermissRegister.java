package com.fennolio.weather.utils;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/** Hands the main activity's permission results on to the page that asked for them. */
public class PermissRegister {

    public interface PermissCallBack {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    private static WeakReference<PermissCallBack> callBack;

    public static void register(PermissCallBack permissCallBack) {
        callBack = new WeakReference<>(permissCallBack);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissCallBack cb = callBack == null ? null : callBack.get();
        if (cb != null) {
            cb.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

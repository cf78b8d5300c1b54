package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT (YLH) ad SDK (not served): init succeeds. */
public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}

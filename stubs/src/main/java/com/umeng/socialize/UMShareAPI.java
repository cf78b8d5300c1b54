package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Umeng share's UMShareAPI (share-core is not served): ShareAction reports its result itself, so the
 * activity results forwarded here carry nothing to deliver; they are written to the Android log.
 */
public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode);
    }
}

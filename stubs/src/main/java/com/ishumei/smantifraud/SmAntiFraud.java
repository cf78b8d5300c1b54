package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Shumei anti-fraud SDK (not served anywhere): create() makes this install's device id once, keeps it
 * in the app's SharedPreferences, and getDeviceId() hands it to the callback on the main thread ("" before create()).
 * Nothing is collected or sent.
 */
public final class SmAntiFraud {
    private static final String PREFS = "smantifraud";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile String deviceId = "";

    private SmAntiFraud() {
    }

    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    public static class SmOption {
        private String organization;
        private String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        // The key, the server area and the list of fields not to collect have no use here: nothing is collected,
        // encrypted or sent.
        public void setPublicKey(String publicKey) {
        }

        public void setArea(String area) {
        }

        public void setNotCollect(Set<String> notCollect) {
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        if (option == null || option.organization == null || option.appId == null) {
            throw new IllegalArgumentException("SmAntiFraud: organization and appId are required");
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        deviceId = id;
    }

    public static void getDeviceId(final IDeviceIdCallback callback) {
        final String id = deviceId;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(id);
            }
        });
    }

    public static String getSDKVersion() {
        return "stub";
    }
}

package com.jy.utils.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

/** Device and app facts for request headers and reports; "" (or 0) where one can't be read. */
public class PhoneUtils {

    private static Context ctx() {
        return SpUtil.app;
    }

    private static boolean granted(String permission) {
        Context c = ctx();
        return c != null && c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static PackageInfo packageInfo() {
        try {
            return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony() {
        Context c = ctx();
        return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The install channel: the manifest's UMENG_CHANNEL meta-data. */
    public static String getChannel() {
        try {
            ApplicationInfo info = ctx().getPackageManager().getApplicationInfo(ctx().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("UMENG_CHANNEL") != null) {
                return String.valueOf(meta.get("UMENG_CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        return "default";
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static String getApplicationId() {
        return ctx() == null ? "" : ctx().getPackageName();
    }

    public static String getAppName() {
        try {
            return String.valueOf(ctx().getPackageManager().getApplicationLabel(ctx().getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        if (!granted(Manifest.permission.READ_PHONE_STATE)) return "";
        try {
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return getIMEI();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI() {
        if (!granted(Manifest.permission.READ_PHONE_STATE)) return "";
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        try {
            String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac() {
        try {
            WifiManager wifi = (WifiManager) ctx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM operator (MCC+MNC), "" without a SIM. */
    public static String getCarrier() {
        try {
            String op = telephony().getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** 0 none/unknown, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G. */
    @SuppressLint("MissingPermission")
    public static int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return 0;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 0;
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                default:
                    return 3;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getNetworkTypeStr() {
        switch (getNetworkType()) {
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 5:
                return "5g";
            default:
                return "unknown";
        }
    }

    /** "width*height" in pixels. */
    public static String getResolution() {
        DisplayMetrics dm = ctx() == null ? android.content.res.Resources.getSystem().getDisplayMetrics() : ctx().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static float getDensity() {
        DisplayMetrics dm = ctx() == null ? android.content.res.Resources.getSystem().getDisplayMetrics() : ctx().getResources().getDisplayMetrics();
        return dm.density;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLan() {
        return Locale.getDefault().getLanguage();
    }

    @SuppressLint("MissingPermission")
    public static int getSimCount() {
        try {
            if (!granted(Manifest.permission.READ_PHONE_STATE)) return 0;
            SubscriptionManager sm = (SubscriptionManager) ctx().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return sm == null ? 0 : sm.getActiveSubscriptionInfoCount();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 when USB debugging is on, else 0. */
    public static int isDevDebug() {
        try {
            return Settings.Global.getInt(ctx().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 when an su binary is found, else 0. */
    public static int isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return 1;
        }
        return 0;
    }
}

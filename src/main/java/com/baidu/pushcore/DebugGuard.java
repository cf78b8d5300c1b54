/*
 * Restricts debug builds. isDebuggable is true only when CommonHost reports debug and the
 * application info carries the debuggable flag. checkDevice uses it to limit such builds by device
 * model, build display string, package name and connected WiFi SSID, throwing RuntimeException
 * when a rule is broken. init does nothing.
 */
package com.baidu.pushcore;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.raltelin.CommonHost;
import com.jy.utils.AppGlobals;
import com.jy.utils.utils.LogUtils;

public class DebugGuard {
    public static final String TAG = "llllllllllllllllllllll";

    public static void init() {
    }

    /**
     * The CommonHost check comes first, so a non-debug host returns false without reading the
     * flags; an exception while reading them also yields false.
     */
    public static boolean isDebuggable(Context context) {
        if (!CommonHost.isDebug()) {
            return false;
        }
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {  }
        return false;
    }

    // Debug builds may only run on the dedicated test device and WIFI
    private static void checkDevice() {
        Context context = AppGlobals.getApplication();

        // On a device whose model or display string differs, only the named package throws; any
        // other package returns without further checks.
        if (isDebuggable(context)) {
            if (Build.MODEL.equals("M2010J19SC") && "Android-Q-build-20210902000733".equals(Build.DISPLAY)) {
            } else {
                if ("com.am.cydyx".equals(AppGlobals.getApplication().getPackageName())) {
                    throw new RuntimeException("Debug 需要专用的手机");
                }
                return;
            }
            // On the matching device, any package other than the named one throws.
            if ("com.am.cydyx".equals(AppGlobals.getApplication().getPackageName())) {
            } else {
                throw new RuntimeException("本手机只能测试com.am.cydyx");
            }
            LogUtils.showLog(TAG, "设备信息验证 通过");
            // If any of the four permissions is not granted, the WiFi check is skipped and the
            // method returns normally.
            if (ContextCompat.checkSelfPermission(AppGlobals.getApplication(),
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppGlobals.getApplication(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppGlobals.getApplication(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppGlobals.getApplication(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
            } else {
                return;
            }
            WifiManager wifiManager = (WifiManager) AppGlobals.getApplication()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            wifiManager.getWifiState();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String wifiId = null;
            if (wifiInfo != null) {
                wifiId = wifiInfo.getSSID();
            }
            // getSSID wraps a known network name in double quotes, so the quotes are stripped
            // before comparing; a different SSID throws.
            if (wifiId.replace("\"", "").equals("xsd-1005496")) {
            } else {
                throw new RuntimeException("Debug 需要用专用WIFI ");
            }
            LogUtils.showLog(TAG, "wifi=" + wifiId.replace("\"", ""));
            LogUtils.showLog(TAG, "wifi=" + wifiId);
        }

    }
}

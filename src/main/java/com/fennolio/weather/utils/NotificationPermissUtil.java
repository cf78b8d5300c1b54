/*
 * Checks whether this app may post notifications and opens system settings to change it.
 * isNotifyEnabled picks a check by API level: from 26 it calls areNotificationsEnabledForPackage
 * on the NotificationManager's hidden service, and below 26 it reads the OP_POST_NOTIFICATION
 * app-op through checkOpNoThrow, both by reflection. openNotificationSetting launches the app's
 * notification settings and falls back to the app details page when that throws.
 */
package com.fennolio.weather.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.jy.utils.AppGlobals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通知权限
 */

public class NotificationPermissUtil {

    /**
     * Member names looked up by reflection; if the platform lacks them, the lookup throws and the
     * caller's catch decides the result.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 判断是否开启了通知权限
     * returns true if enabled
     */
    private static boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            // getService returns the object behind the manager, whose
            // areNotificationsEnabledForPackage takes the package name and uid.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method m_service = notificationManager.getClass().getDeclaredMethod("getService");
            m_service.setAccessible(true);
            Object iNotificationManager = m_service.invoke(notificationManager);

            Method m_areNotificationsEnabledForPackage = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            m_areNotificationsEnabledForPackage.setAccessible(true);

            boolean isOpened = (boolean) m_areNotificationsEnabledForPackage.invoke(iNotificationManager, pkg, uid);

            return isOpened;

        } catch (Exception e) {
            // Any reflective failure reports notifications as enabled, unlike isEnabledV19, which
            // reports false.
            return true;
        }
    }

    /**
     * returns true if enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isEnabledV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;

        try {
            // Class.forName on the class's own name yields AppOpsManager.class itself.
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // OP_POST_NOTIFICATION is static, so the object passed to get is ignored; the int read
            // is the op code fed to checkOpNoThrow.
            int value = (int) opPostNotificationValue.get(Integer.class);

            // Only MODE_ALLOWED counts as enabled; ignored, errored or default modes all return
            // false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            // Lookup or invoke failures are printed and fall through to false.
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isNotifyEnabled(Context context) {
        // API 26 and above use the service check; every lower level uses the app-op check.
        if (Build.VERSION.SDK_INT >= 26) {
            return NotificationPermissUtil.isEnableV26(context);
        } else {
            return NotificationPermissUtil.isEnabledV19(context);
        }
    }

    public static void jumpToSystemToGetPermiss() {
        NotificationPermissUtil.openNotificationSetting();
    }

    /**
     * 自动打开系统通知
     */
    public static void openNotificationSetting() {
        try {
            Intent i = new Intent();
            // NEW_TASK lets the settings screen start from the context AppGlobals.getApplication()
            // returns, which need not be an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)// android8.0跳转
            {
                i.putExtra("android.provider.extra.APP_PACKAGE", AppGlobals.getApplication().getPackageName());
                i.putExtra("android.provider.extra.CHANNEL_ID", AppGlobals.getApplication().getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)// android5.0-7.1
            {
                i.putExtra("app_package", AppGlobals.getApplication().getPackageName());
                i.putExtra("app_uid", AppGlobals.getApplication().getApplicationInfo().uid);
            }
            AppGlobals.getApplication().startActivity(i);

        } catch (Exception e) {
            try {
                // 出现异常则跳转到应用设置界面
                Intent intent = new Intent();
                //下面这种方案是直接跳转到当前应用的设置界面。
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI selects this app's details screen; an exception here is
                // swallowed, so the method returns without reporting it.
                Uri uri = Uri.fromParts("package", AppGlobals.getApplication().getPackageName(), null);
                intent.setData(uri);
                AppGlobals.getApplication().startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

}

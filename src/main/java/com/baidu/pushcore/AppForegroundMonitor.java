/*
 * Tracks when all of the app's activities are paused. When the app returns to the foreground after
 * at least three seconds with a stored token, it asks A4Manager whether the user is risky. A risky
 * result closes every activity, clears the token and opens the login activity in a fresh task.
 * Otherwise a hot-start splash activity may be opened over the resumed activity. activityCount,
 * isBackground and backgroundTime change only in onActivityResumed and onActivityPaused, so the
 * instance must be registered for both callbacks for the check to work.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltelin.ad.sdk.A4Manager;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.common.base.AppManager;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.LogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private String logTag = "---App---";

    /**
     * Set when the resumed count drops to zero in onActivityPaused, and cleared at the end of
     * every resume.
     */
    private boolean isBackground = false;

    private long backgroundTime = 0;

    private int activityCount = 0;

    /**
     * Makes A4Manager.setUserId run once per monitor instance, on the first resume that passes the
     * foreground check.
     */
    private boolean userIdSet = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        LogUtils.showLog("---AppClient---", "is_background:" + isBackground);
        // activityCount is 0 only when no activity is resumed. backgroundTime starts at 0, so the
        // very first resume also passes the three-second test, whose elapsed time is truncated to
        // whole seconds.
        if (activityCount == 0 && (System.currentTimeMillis() - backgroundTime) / 1000 >= 3 && !TextUtils.isEmpty(CacheManager.getToken())) {
            if (!userIdSet) {
                A4Manager.setUserId();
                userIdSet = true;
            }
            A4Manager.isRiskUser(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean risk) {
                    LogUtils.showLog(logTag, "isRisk " + risk + " " + A4Manager.Companion.isInited());
                    if (risk) {
                        AppManager.getAppManager().finishAllActivity();
                        CacheManager.clearToken();
                        Intent intent = new Intent(BaseApplication.getBaseApplication(),
                                BaseApplication.getBaseApplication().getLoginActivity());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        BaseApplication.getBaseApplication().startActivity(intent);
                    } else {
                        if (activity == null) return null;
                        boolean is_show;
                        long hotStartTime = InitCommonData.getHotStartSplashTime();
                        // hotStartTime is compared with raw milliseconds. With hotStartTime 30000,
                        // 45000 ms in the background shows the splash, but 20000 ms does not, and
                        // a value of 0 or less never shows it.
                        is_show = BaseApplication.getBaseApplication().isCanSplashHotAD(activity) && isBackground && hotStartTime > 0 && (System.currentTimeMillis() - backgroundTime) >= hotStartTime;
                        if (is_show) {
                            Intent intent = new Intent(activity, BaseApplication.getBaseApplication().splashActivity());
                            intent.putExtra(CacheKeys.is_hot_open, true);
                            activity.startActivity(intent);
                            LogUtils.showLog("---AppClient---", "显示开屏");
                        }
                    }
                    return null;
                }
            });
        }
        // Counting after the check lets the check see the count from before this resume.
        activityCount++;
        isBackground = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityCount--;
        // Clamping at zero stops an unmatched pause from driving the count negative, which would
        // make the zero test in onActivityResumed fail.
        if (activityCount <= 0) {
            activityCount = 0;
            isBackground = true;
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

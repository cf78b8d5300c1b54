/*
 * Abstract Application base that subclasses complete through abstract hooks, and that splits
 * startup into stages. onCreate sets up key-value storage and, in the main process only, runs
 * init(), which configures toasts, popups and RxJava and then registers the lifecycle callbacks.
 * Network setup and SDK startup are deferred to beforePermissionAfterDialog and
 * afterPermissionInit, each guarded by a static AtomicBoolean so it runs at most once per process.
 * The lifecycle callbacks count started activities to start and stop a periodic live-time report,
 * and they forward resume and pause to the banners held per activity in cacheBannerMaps, which are
 * dropped on destroy.
 */
package com.jy.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.baidu.pushcore.ActivityTracker;
import com.baidu.pushcore.AppForegroundMonitor;
import com.baidu.pushcore.DeviceInfoUploader;
import com.baidu.pushcore.RequestInterceptor;
import com.baidu.pushcore.StartupTracker;
import com.raltelin.CommonHost;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.banner.BannerManger61;
import com.raltelin.ad.gromore.GromoreLife;
import com.raltelin.apiad.utils.HTTP;
import com.raltelin.interfaces.IAdShowReport;
import com.jy.common.i.IUmDelayInit;
import com.jy.common.point.AliReport;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.um.UmengManager;
import com.jy.utils.utils.HProcess;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;
import com.jy.utils.utils.SpUtil;
import com.lxj.xpopup.XPopupManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.https.HttpsUtils;
import com.mxl.toast.ToastTool.IToastStyle;
import com.mxl.toast.ToastTool.ToastUtils2;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.zz.lib.ZZSNC;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public abstract class BaseApplication extends Application {

    /**
     * Called first in afterPermissionInit, before initA4SDK; an exception here skips the rest of
     * that method for good, because its once-flag is already set.
     */
    public abstract void beforeX1();

    public abstract void initA4SDK();

    public abstract String getUmengKey();

    public abstract String getWeixinAppId();

    public abstract String getWeixinAppSecret();

    public abstract String getTongjiChannel();

    public abstract int getDawuWidth();

    /**
     * Gates init(): when false, the toasts, popups, RxJava handlers and lifecycle callbacks set up
     * there are not installed by onCreate.
     */
    public abstract boolean needInitInApp();

    public abstract String getAppVersion();

    public abstract String getAppName();

    public abstract int getAppVersionCode();

    /**
     * Activities of this class and of getLoginActivity never start the live-time timer when they
     * start.
     */
    public abstract Class<?> splashActivity();

    /**
     * In debug builds onCreate requires this class to declare IUmDelayInit directly and kills the
     * process if it does not.
     */
    public abstract Class getMainActivity();

    public abstract Class getLoginActivity();

    public abstract boolean isDebug();

    public abstract boolean isNewRegisterUser();

    public boolean isForcedGet() {
        return false;
    }

    public boolean isNeedInitX5Sdk() {
        return true;
    }

    /**
     * Hooks with defaults: isNeedInitX5Sdk gates the X5 setup in afterPermissionInit, and
     * isUseBaseHotSplash gates the AppForegroundMonitor registration in onCreate.
     */
    public abstract boolean isCanSplashHotAD(Activity activity);

    public abstract void initOtherTask();

    public boolean isUseBaseHotSplash() {
        return true;
    }

    public abstract boolean toutiaoFenbao();


    private static final String TAG_BaseApplication = "---BaseApplication---";
    public static int cache_event_second = 180;
    public static long splashTime = 30 * 1000L;
    public static boolean isNeedReportDatuOrChapingFirst = false;
    public static boolean isNeedReportRewardFirst = true;
    private static BaseApplication baseApplication;
    private static final AtomicBoolean IS_NEED_CHECK_AGE = new AtomicBoolean(false);
    private static final AtomicBoolean isAlreadyExecBeforePermissionAfterDialog = new AtomicBoolean(false);
    private static final AtomicBoolean isAfterPermissionInit = new AtomicBoolean(false);
    private static final AtomicBoolean isRegisterLifeCallbacks = new AtomicBoolean(false);
    /**
     * Period in milliseconds of the live-time report; startLineTimeTask resets any value below
     * 1000 back to 10000 before using it.
     */
    public static long INTERVAL_LIVE_TIME = 10 * 1000;
    /**
     * Stays true until pointStart completes; until then the live-time timer ticks but reports
     * nothing.
     */
    private static volatile boolean isFirstOpenApp = true;
    private Disposable liveTimeTask;
    /**
     * Banners per activity, keyed by the Activity instance; writes lock on BaseApplication.class,
     * and an entry lives until that activity's onActivityDestroyed removes it.
     */
    private static volatile Map<Activity, List<BannerManger61>> cacheBannerMaps = new HashMap<>();
    private IAdShowReport iAdShowReport;

    /**
     * Shares the class lock with the removal in onActivityDestroyed; a banner already in the list
     * (by equals) is not added twice.
     */
    public static synchronized void addBannerListener(Activity activity, BannerManger61 bannerManger61) {
        List<BannerManger61> list = cacheBannerMaps.get(activity);
        if (null == list) {
            list = new ArrayList<>();
        }
        if (!list.contains(bannerManger61)) {
            list.add(bannerManger61);
        }
        cacheBannerMaps.put(activity, list);
    }

    public static BaseApplication getBaseApplication() {
        return baseApplication;
    }

    /**
     * Runs only from onCreate in the main process when needInitInApp is true; its last step
     * registers the lifecycle callbacks.
     */
    private void init() {
        CacheManager.updateDatuWidth(getDawuWidth());
        SpManager.save("tongji_channel", PhoneUtils.getChannel());
        ZZSNC.onApplicationCreate(this);
        ToastUtils2.init(this, new MyIToastStyle());
        XPopupManager.getInstance().registerManager(this);
        XPopupManager.getInstance().setCanShow(true);
        XPopupManager.getInstance().setErrLisener(new XPopupManager.ErrLisener() {
            @Override
            public void err(Exception e) {
                Report.reportError(e);
            }
        });
        // Global handler for RxJava errors that have no subscriber left to receive them; only the
        // localized message is reported.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                reportThrowable(throwable);
            }

            public void reportThrowable(Throwable e) {
                Report.reportError(e.getLocalizedMessage());
            }
        });

        //修改默认线程池数量
        RxJavaPlugins.setInitIoSchedulerHandler(new Function<Callable<Scheduler>, Scheduler>() {
            @Override
            public Scheduler apply(@NonNull Callable<Scheduler> schedulerCallable) throws Exception {
                return createIoScheduler(schedulerCallable);
            }

            // With 4 cores this gives 8 core threads, at most 40 threads and a queue of 40; once
            // all 40 threads are busy and the queue is full, CallerRunsPolicy runs the task on the
            // submitting thread, and threads above the core count die after 1 second idle.
            public Scheduler createIoScheduler(@NonNull Callable<Scheduler> schedulerCallable) throws Exception {
                int count = Runtime.getRuntime().availableProcessors();
                //核心线程数
                int eventCore = 2 * count;

                int maxCore = 10 * count;

                //初始化线程池
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                        eventCore,
                        maxCore,
                        1l,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(maxCore),//链表阻塞队列
                        new ThreadPoolExecutor.CallerRunsPolicy());
                return Schedulers.from(threadPoolExecutor);
            }
        });
        registerLifeCallbacks();
    }


    /**
     * Public and also called from init; the flag keeps the callbacks from being registered twice.
     */
    public void registerLifeCallbacks() {
        if (isRegisterLifeCallbacks.get()) {
            return;
        }
        isRegisterLifeCallbacks.set(true);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Counts started minus stopped activities. liveTimerReady keeps a second started
            // activity from restarting the timer. For example, main starts (count 1, timer
            // starts), a detail page starts (count 2, no restart), both stop (count 0, timer
            // disposed, ready reset).
            private boolean liveTimerReady = true;
            private int activityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                LogUtils.showLog(TAG_BaseApplication, "onActivityStarted " + activityCount + " " + liveTimerReady);
                if (activityCount > 0) {
                    if (activity.getClass() != splashActivity() && activity.getClass() != getLoginActivity()) {
                        if (liveTimerReady) {
                            liveTimerReady = false;
                            startLineTimeTask();
                        }
                    }

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    ActivityTracker.getInstance().onResumed(activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resume and pause are forwarded to every banner registered for this activity
                // through addBannerListener.
                if (null != activity) {
                    try {
                        List<BannerManger61> banners = cacheBannerMaps.get(activity);
                        if (null != banners) {
                            for (BannerManger61 bannerManger61 : banners) {
                                if (null != bannerManger61) {
                                    bannerManger61.onResume();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    ActivityTracker.getInstance().onPaused(activity);

                } catch (Exception e) {
                }
                if (null != activity) {
                    try {
                        List<BannerManger61> banners = cacheBannerMaps.get(activity);
                        if (null != banners) {
                            for (BannerManger61 bannerManger61 : banners) {
                                if (null != bannerManger61) {
                                    bannerManger61.onPause();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                LogUtils.showLog(TAG_BaseApplication, "onActivityStopped " + activityCount + " " + liveTimerReady);
                if (activityCount <= 0) {
                    liveTimerReady = true;
                    stopLiveTimeTask();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    GromoreLife.getInstance().notifyDestroyed(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same lock as addBannerListener; removing the entry here ends the map's reference
                // to the destroyed activity and its banners.
                synchronized (BaseApplication.class) {
                    cacheBannerMaps.remove(activity);
                }

            }
        });

    }

    /**
     * True if the in-memory flag was set or the stored "real_type" equals 1.
     */
    public static boolean isNeedCheckAge() {
        return IS_NEED_CHECK_AGE.get() || SpManager.getInt("real_type", 0) == 1;
    }

    public static void setIsNeedCheckAge(boolean isNeed) {
        IS_NEED_CHECK_AGE.set(isNeed);
    }


    /**
     * The stored flag is cleared before the login check, so the "login" report is tried at most
     * once, even if the user is not logged in at that moment.
     */
    public static void loginPoint() {
        boolean isFirstLogin = SpManager.getBoolean("is_first_login", true);
        if (isFirstLogin) {
            SpManager.save("is_first_login", false);
            if (ADPageUtils.isLogin()) {
                point("login");
            }
        }

    }

    /**
     * Sends the device fields with empty ad fields under the given action; any failure, including
     * a null getBaseApplication() before onCreate, is only printed.
     */
    public static void point(String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_page", "");
            jsonObject.put("ad_source", "");
            jsonObject.put("ad_type", "");
            jsonObject.put("appid", "");
            jsonObject.put("ad_id", "");
            jsonObject.put("member_id", CacheManager.getUserId());
            jsonObject.put("system", "android");
            jsonObject.put("system_version", android.os.Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", android.os.Build.BRAND);
            jsonObject.put("model", android.os.Build.MODEL);
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("channel", PhoneUtils.getChannel());
            jsonObject.put("package", Tools.getPkgName());
            jsonObject.put("app_version", getBaseApplication().getAppVersion());
            HTTP.report(jsonObject, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body until one call completes; an exception before isFirstOpenApp is cleared leaves
     * it true, so the next call retries.
     */
    public static void pointStart() {
        if (!isFirstOpenApp) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_page", "");
            jsonObject.put("ad_source", "");
            jsonObject.put("ad_type", "");
            jsonObject.put("appid", "");
            jsonObject.put("ad_id", "");
            jsonObject.put("member_id", CacheManager.getUserId());
            jsonObject.put("system", "android");
            jsonObject.put("system_version", android.os.Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", android.os.Build.BRAND);
            jsonObject.put("model", android.os.Build.MODEL);
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("channel", PhoneUtils.getChannel());
            jsonObject.put("package", Tools.getPkgName());
            jsonObject.put("app_version", getBaseApplication().getAppVersion());
            // Builds the permission summary, for example "device:1,dingwei:0,cuncu:1" when only
            // the first and third checks pass.
            StringBuilder stringBuilder = new StringBuilder();
            if (AppGlobals.phoneStatePermission()) {
                stringBuilder.append("device:1");
            } else {
                stringBuilder.append("device:0");
            }
            if (AppGlobals.locationPermission()) {
                stringBuilder.append(",dingwei:1");
            } else {
                stringBuilder.append(",dingwei:0");
            }
            if (AppGlobals.sdcardPermission()) {
                stringBuilder.append(",cuncu:1");
            } else {
                stringBuilder.append(",cuncu:0");
            }
            if (getBaseApplication().isNewRegisterUser()) {
                AliReport.reportAppEvent("new_index");
            }
            if (ADPageUtils.isStart()) {
                HTTP.reportAdAction(jsonObject, "start", stringBuilder.toString());
            }
            DeviceInfoUploader.uploadOncePerDay();//上传设备信息数据
            // Clearing the flag here also lets the live-time timer begin reporting.
            isFirstOpenApp = false;
            StartupTracker.markStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes any running task first, so at most one timer runs. Observable.interval first emits
     * after one full period and then every period.
     */
    private void startLineTimeTask() {
        if (INTERVAL_LIVE_TIME < 1000) {
            INTERVAL_LIVE_TIME = 10 * 1000;
        }
        if (null != liveTimeTask) {
            liveTimeTask.dispose();
            liveTimeTask = null;
        }
        liveTimeTask = Observable.interval(INTERVAL_LIVE_TIME, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isFirstOpenApp) {
                            AliReport.reportAppLiveTime();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void stopLiveTimeTask() {
        if (null != liveTimeTask) {
            liveTimeTask.dispose();
            liveTimeTask = null;
        }
    }

    public IAdShowReport getAdShowReport() {
        return iAdShowReport;
    }

    public void setAdShowReport(IAdShowReport iAdShowReport) {
        this.iAdShowReport = iAdShowReport;
    }

    /**
     * MultiDex must be installed before classes from secondary dex files load, and SpUtil gets the
     * application here, before onCreate runs.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        SpUtil.setApp(this);

    }

    /**
     * Installs the shared OkGo client: 10-second timeouts and two interceptors in both branches,
     * pinned to the bundled "ami.cer" certificate when it loads and falls back to the default TLS
     * setup when it does not.
     */
    public void initOKHttp() {

        OkGo.getInstance().init(this);

        HttpsUtils.SSLParams sslParams = null;
        try {
            InputStream inputStream = getAssets().open("ami.cer");
            sslParams = HttpsUtils.getSslSocketFactory(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClient okHttpClient;
        if (null == sslParams) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS).addInterceptor(new RequestInterceptor())
                    //设置统一的请求头部参数
                    .addInterceptor(RequestInterceptor.createHeaderInterceptor())
                    .build();
        } else {
            okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        // Delegates to the platform's default hostname check.
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS).addInterceptor(new RequestInterceptor())
                    //设置统一的请求头部参数
                    .addInterceptor(RequestInterceptor.createHeaderInterceptor())
                    .build();
        }
        OkGo.getInstance().setOkHttpClient(okHttpClient); // 设置OkHttpClient;
        // Called only after the configured client has been installed.
        InitCommonData.fetchCoolTime();
    }


    public void beforePermissionAfterDialog() {
        // getAndSet lets only the first caller through, even when called from several threads at
        // once.
        boolean isExec = isAlreadyExecBeforePermissionAfterDialog.getAndSet(true);
        if (isExec) {
            return;
        }
        initOKHttp();
    }

    /**
     * Order matters: the two subclass hooks, then statistics pre-init, then X5, then
     * initOtherTask. The last two steps have their own try blocks, so a failure there still lets
     * initOtherTask run.
     */
    public void afterPermissionInit() {
        if (isAfterPermissionInit.get()) {
            return;
        }
        isAfterPermissionInit.set(true);
        beforeX1();
        initA4SDK();
        try {
            UmengManager.preInit(this, getUmengKey(), PhoneUtils.getChannel());

        } catch (Exception e) {
            e.printStackTrace();
        }

        //X5内核初始化
        try {
            if (isNeedInitX5Sdk()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("use_speedy_classloader", true);
                map.put("use_dexloader_service", true);
                QbSdk.initTbsSettings(map);
                QbSdk.initX5Environment(this, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        initOtherTask();

    }

    public void aliLogInitSuccess() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static helpers such as point can reach the instance during the rest of
        // startup.
        baseApplication = this;
        MMKV.initialize(this);
        CommonHost.isDebug(isDebug());
        try {
            if (isUseBaseHotSplash()) {
                // The process name equals the package name only in the main process, so other
                // processes skip the foreground monitor.
                String processName = HProcess.getProcessName(baseApplication, android.os.Process.myPid());
                if (!TextUtils.isEmpty(processName) && getPackageName().equals(processName)) {
                    registerActivityLifecycleCallbacks(new AppForegroundMonitor());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needInitInApp()) {
            //主进程初始化
            try {
                String processName = HProcess.getProcessName(baseApplication, android.os.Process.myPid());
                if (!TextUtils.isEmpty(processName) &&
                        processName.equals(getPackageName())) {
                    try {
                        // From API 28 a process using WebView can give its data directory a
                        // suffix; this must happen before any WebView is created in the process.
                        if (Build.VERSION.SDK_INT >= 28) {//如果target大于28，需要添加这个
                            WebView.setDataDirectorySuffix(processName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    init();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //确保 activity必须实现 IUmDelayInit
        if (isDebug()) {
            try {
                Class splashActivity = getMainActivity();
                boolean impl = false;
                // getInterfaces lists only interfaces this class declares itself, so implementing
                // IUmDelayInit through a superclass fails the check.
                for (Class cls : splashActivity.getInterfaces()) {
                    if (cls == IUmDelayInit.class) {
                        impl = true;
                        break;
                    }
                }
                if (!impl) {
                    Log.e("---App---", splashActivity.getName() + " 必须实现 IUmDelayInit 接口");
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

            } catch (Exception e) {
                e.printStackTrace();

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        }
    }


    @Override
    public void onTerminate() {
        MMKV.onExit();
        super.onTerminate();
    }

    @Keep
    public static class MyIToastStyle implements IToastStyle {
        @Override
        public int getTextColor() {
            return 0xEEFFFFFF;
        }

        @Override
        public float getTextSize() {
            return 15.0f;
        }

        @Override
        public int getMaxLines() {
            return 3;
        }

        // 背景颜色
        @Override
        public int getBackgroundColor() {
            return 0x88000000;
        }

        //圆角半径
        @Override
        public int getCornerRadius() {
            return 6;
        }

        // 位置
        @Override
        public int getGravity() {
            return Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        }

        // 偏移值
        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        // 边距
        @Override
        public int getPaddingLeft() {
            return 10;
        }

        @Override
        public int getPaddingTop() {
            return 8;
        }

        /**
         * Right and bottom padding mirror left and top, so changing those two changes both sides.
         */
        @Override
        public int getPaddingRight() {
            return getPaddingLeft();
        }

        @Override
        public int getPaddingBottom() {
            return getPaddingTop();
        }

        // Z 轴阴影
        @Override
        public int getZ() {
            return 30;
        }


    }
}

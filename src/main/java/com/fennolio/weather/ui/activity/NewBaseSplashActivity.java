/*
 * Gates app start behind a server-driven privacy dialog and an optional device-state permission,
 * then loads ad configuration and tries to show a splash ad before opening the main screen.
 * Control runs from onCreate (privacy dialog or init) to fetchDataInfo, which retries every 5 s
 * until it succeeds, then to afterFetchData, the permission step and afterPermission.
 * afterPermission calls loadAdLogic, which races the ad-config request against a 2 s timer, with
 * isHttpBacked deciding which one proceeds. loadAndShowSplash picks a platform and fetches from
 * it, and each failure callback falls back through setLastNameAndExcludeNames to the next lower
 * platform. A 3 s handler countdown (startTime, timerRun) opens the main page if no ad appears,
 * and ad show callbacks cancel it with stopTime. Every path ends in startMainPage, which
 * isFirstJump keeps from launching the main screen twice on a cold start.
 */
package com.fennolio.weather.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fennolio.weather.R;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.raltelin.ad.ADGetData;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdStatusManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.raltelin.ad.gromore.GroMoreManager;
import com.raltelin.ad.ks.KsManager;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.common.Tools;
import com.jy.common.base.BaseActivity;
import com.jy.common.base.ProcessHolder;
import com.jy.common.i.ICallBack;
import com.jy.common.location.LocationTool;
import com.jy.common.net.BlackTool;
import com.jy.common.net.CommonApiService;
import com.jy.common.net.resp.AlertDetail;
import com.jy.common.net.resp.UuResp;
import com.jy.common.point.AliReport;
import com.jy.common.point.AliyunHttp;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.um.Report;
import com.jy.utils.um.UmengManager;
import com.jy.utils.utils.HProcess;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;
import com.jy.utils.utils.UI;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.zd.kltq.utils.PublicUtils;
import com.zz.lib.ZZSNC;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public abstract class NewBaseSplashActivity extends BaseActivity {
    /**
     * HTML fragments rendered through Html.fromHtml in showPermissionReason; phone_str is listed
     * when the device-state permission is asked for, and permission_hint_str always closes the
     * text.
     */
    public static final String permission_hint_str = "<b>以上权限不授权不影响app正常使用。</b>";
    public static final String phone_str = "<b>设备权限使用说明：</b><br/>用于识别设备，记录账号奖励信息。";
    private static final String tag = "---开屏---";
    /**
     * Milliseconds loadAdLogic waits for the ad-config response before it initialises the SDKs
     * with whatever config is already stored.
     */
    public static final int max_request_time = 2000;
    /**
     * Runs timerRun on the main thread; stopTime removes every callback and message on this
     * handler, so anything else posted here would be dropped with the countdown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left on the fallback countdown; startTime resets it to 3 before each run.
     */
    private int delayTime = 3;
    /**
     * Set in afterPermission; onResume needs both this and isClickSplashAd to know the user came
     * back from a clicked splash ad.
     */
    private boolean hasPermissioned = false;
    /**
     * Set by the click callbacks of the toutiao, gdt and kuaishou ads and the deprecated GroMore
     * listener; while true, adCloseEvent does not navigate and onResume's 2 s delayed jump opens
     * the main page instead.
     */
    private boolean isClickSplashAd = false;
    /**
     * While true, afterPermission returns at once, so no init, ad loading or navigation starts
     * from it.
     */
    public boolean isReturn = false;
    /**
     * Kept in a field so onDestroy can destroy the ad loaded by fetchGromore.
     */
    private GMSplashAd gmSplashAd;
    /**
     * Makes the timeout path and the response path of loadAdLogic mutually exclusive: whichever
     * first sees false sets it to true and continues, and the other does nothing. onDestroy also
     * sets it so neither path runs after destruction.
     */
    private final AtomicBoolean isHttpBacked = new AtomicBoolean(false);
    /**
     * 1 means onCreate already showed the privacy dialog in this launch; afterFetchData then does
     * not show it again and routes to requestPermission.
     */
    private int showYsDialogStep = 0;
    /**
     * Keeps a retry tick from starting a second uu request while one is still in flight.
     */
    private boolean isLoading = false;
    /**
     * Empty means the first ad attempt of this launch; after a failure it holds the failed
     * platform name, and excludeNames holds every failed name joined by commas.
     */
    private String lastPlatform = "";
    private String excludeNames = "";


    /**
     * 权限说明提示
     */
    private TextView reasonTv;
    /**
     * Set by stopTime; timerRun checks it so that a tick that was already running when an ad
     * appeared does not open the main page.
     */
    private boolean isStop = false;
    /**
     * dataInfoTimer repeats fetchDataInfo after failures, loadLogicDisposable is the ad-config
     * timeout, and delayJumpDisposable is the 2 s jump after returning from a clicked ad.
     */
    private Disposable dataInfoTimer;
    private Disposable loadLogicDisposable;
    protected Disposable delayJumpDisposable;
    /**
     * One countdown tick per second: with delayTime 3 the ticks at 1 s, 2 s and 3 s leave 2, 1 and
     * 0, and the third one opens the main page unless stopTime ran first.
     */
    private Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            delayTime--;
            LogUtils.showLog(tag, "---startTime---: " + delayTime + "  " +isStop);
            if (delayTime <= 0) {
                // Clears any tick still queued so the main page is opened only from this tick.
                handler.removeCallbacksAndMessages(null);
                if (!isStop) {
                    startMainPage();
                }
            } else {
                handler.postDelayed(timerRun, 1000);
            }
        }
    };
    /**
     * 判断是否是热启动
     */
    public boolean is_hot_open = false;

    /**
     * Container into which each platform's splash view is added or shown.
     */
    public abstract ViewGroup adViewGroup();

    /**
     * Activity started by startMainPage on a cold start.
     */
    public abstract Class<?> getMainClass();

    /**
     * Must invoke the callback once the user accepts; the launch flow continues only through that
     * callback.
     */
    public abstract void showPrivacyDialog(ICallBack mCallBack);

    public abstract void openYonghuxieyi(boolean wx_canuse);

    public abstract String getSmAppId();

    public abstract int adResId();

    /**
     * Cleared after the main screen is launched on a cold start, so later calls from ad callbacks,
     * the countdown or onResume do nothing; volatile because startMainPage can be reached from SDK
     * callbacks.
     */
    protected volatile boolean isFirstJump = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A hot open re-shows the splash over a running app, and startMainPage later only
            // finishes instead of launching the main screen.
            is_hot_open = getIntent().getBooleanExtra(CacheKeys.is_hot_open, false);
        }

        // A cold launch that is not the task root means the app's task already exists, so this
        // extra splash closes at once instead of running the flow a second time.
        if (!isTaskRoot() && !is_hot_open) {
            finish();
            return;
        }
        // The flag defaults to true and becomes false only after a successful uu response, so
        // every launch shows the dialog first until that request has succeeded once.
        if (SpManager.getBoolean("is_first_show_ys_diaolog", true)) {
            // Counts this showing toward the daily limit that isCanShowYinsiDialog checks.
            updateYinsiDialogShowNums();
            showYsDialogStep = 1;
            showPrivacyDialog(new ICallBack() {
                @Override
                public void call() {
                    // Application setup that needs consent runs before the privacy config request,
                    // and only after the user accepted.
                    BaseApplication.getBaseApplication().beforePermissionAfterDialog();
                    fetchDataInfo();
                }
            });
        } else {
            // Later launches skip the dialog here; afterFetchData decides whether to show it
            // again.
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick opens the main page after destruction.
        stopTime();
        if (loadLogicDisposable != null) {
            loadLogicDisposable.dispose();
        }
        // The config request is left running so a late answer still stores the ad config (see
        // loadAdLogic); this only stops it from initialising SDKs or opening the main page.
        isHttpBacked.set(true);
        // Destroy failures from the ad SDK are caught so they cannot break onDestroy.
        try {
            if (gmSplashAd != null)
                gmSplashAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限检测
     */
    public boolean hasAllPermissions(Context context) {
        // Only READ_PHONE_STATE is checked, the one permission that requestPermission2 and
        // afterPermissionBeforeloginSuccess ask for.
        return PermissionX.isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void finish() {
        // Disposes the retry interval so a pending tick does not fire fetchDataInfo on a finished
        // screen.
        super.finish();
        try {
            if (dataInfoTimer != null) {
                dataInfoTimer.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a cold start only, and only in the main process (process name equal to the package
        // name) with a stored token, fetches the screen config through
        // InitCommonData.getXScreenConfig; ProcessHolder supplies the name when HProcess returns
        // an empty one.
        if (!is_hot_open) {
            String processName = HProcess.getProcessName(BaseApplication.getBaseApplication(), android.os.Process.myPid());
            if (TextUtils.isEmpty(processName))
                processName = ProcessHolder.getProcessName(getApplication());
            if (getPackageName().equals(processName) && !TextUtils.isEmpty(CacheManager.getToken())) {
                LogUtils.showLog("TAGXX", "getXScreenConfig");
                InitCommonData.getXScreenConfig();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, for example to open a clicked ad, cancels the pending 2 s jump;
        // onResume sets it up again when the user returns.
        if (delayJumpDisposable != null) {
            delayJumpDisposable.dispose();
        }
        if (clickDisposable != null) {
            clickDisposable.dispose();
        }
    }

    /**
     * 是否显示广告
     */
    public boolean isShowAd() {
        // When BlackTool reports the device, loadAdLogic skips ads and opens the main page.
        if (BlackTool.isBlack()) {
            LogUtils.showLog("black", "---黑名单");
            return false;
        }
        return true;
    }

    /**
     * Whether this splash wants a big-picture ad cached for the page after it (SplashActivity says
     * yes).
     */
    public boolean isNeedCacheDatuAd() {
        // Returns false here; nothing in this class reads it.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        //点击开屏广告后返回
        if (hasPermissioned && isClickSplashAd) {

            if (delayJumpDisposable != null) {
                delayJumpDisposable.dispose();
            }

            delayJumpDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        startMainPage();
                    }, throwable -> {
                        throwable.printStackTrace();
                        startMainPage();
                    });
        }


    }

    /**
     * Lets a subclass run BaseActivity's onCreate without the hot-open check, privacy dialog and
     * ad flow of this class's onCreate.
     */
    public void onlyCallSuperonCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 直接登录，跳过权限申请
     */
    public void requestPermission() {
        // The actual permission prompt, if one is needed, comes later from
        // afterPermissionBeforeloginSuccess when authorisation is mandatory.
        afterPermissionBeforelogin();
    }

    /**
     * Hook called at the end of afterPermission; empty by default.
     */
    public void doOtherTaskAfterPermission() {

    }


    /**
     * 弹出权限申请框
     */
    public void requestPermission2() {
        ArrayList<String> permissionList = new ArrayList<>();
        ArrayList<String> reasonList = new ArrayList<>();
        // yinsi_per_device comes from the alert details saved by fetchDataInfo; 1 means ask for
        // READ_PHONE_STATE, and any other value leaves the list empty so the flow continues
        // without a prompt.
        int i_device = SpManager.getInt("yinsi_per_device", 0);
        if (i_device == 1) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            reasonList.add(phone_str);
        }

        if (permissionList.size() <= 0) {
            afterPermissionBeforelogin();
        } else {

            // Reported only when a permission prompt is about to appear.
            AliReport.appStartLog(0);

            // Each reason is followed by a blank line; with the device permission the text is
            // phone_str, two <br/> tags, then permission_hint_str.
            StringBuilder reason = new StringBuilder();
            for (String r : reasonList) {
                reason.append(r).append("<br/><br/>");
            }
            reason.append(permission_hint_str);
            showPermissionReason(reason.toString());

            showPermissionRequest2(permissionList);
        }
    }

    /**
     * 在页面顶部显示权限说明
     */
    private void showPermissionReason(String reason) {
        // Reuses one TextView; a View can have only one parent, so it is removed from its old
        // parent before addView, which would otherwise throw IllegalStateException. Any failure is
        // logged and the permission request still goes ahead.
        try {
            if (reasonTv == null) {
                reasonTv = new TextView(this);
            } else {
                ViewParent parent = reasonTv.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(reasonTv);
                }
            }
            reasonTv.setBackgroundResource(R.drawable.shape_permission_top);
            reasonTv.setTextColor(getResources().getColor(R.color.text));
            reasonTv.setTextSize(16f);
            reasonTv.setText(Html.fromHtml(reason));
            reasonTv.setLineSpacing(UI.dip2px(3), 1.2f);
            int padding = UI.dip2px(12);
            reasonTv.setPadding(padding, padding, padding, padding);
            // Full width, wrapped height, with a 12 dp margin on every side, laid over the decor
            // view at the top of the window.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, padding);
            ((ViewGroup) getWindow().getDecorView()).addView(reasonTv, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same prompt as showPermissionRequest2, but every outcome goes back to
     * afterPermissionBeforelogin instead of afterPermission.
     */
    private void showPermissionRequest(ArrayList<String> permissions) {
        PermissionX.init(NewBaseSplashActivity.this)
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList) -> {
                    onExplainReasonBeforeLogin(scope, deniedList);
                })
                .onForwardToSettings((scope, deniedList) -> {
                    onForwardToSettingsBeforeLogin(scope, deniedList);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    onPermissionRequestResultBeforeLogin(allGranted, grantedList, deniedList);
                });
    }

    /**
     * When authorisation is mandatory the PermissionX rationale dialog is shown and the request is
     * retried; otherwise the user may skip the permission and the flow continues.
     */
    private void onExplainReasonBeforeLogin(ExplainScope scope, List deniedList) {
        LogUtils.showLog(tag, "onExplainRequestReason " + deniedList);

        if (CacheManager.isMustAuthorize()) {
            scope.showRequestReasonDialog(deniedList, "需要开启相关权限", "确定");
        } else {
            afterPermissionBeforelogin();
        }
    }

    private void onForwardToSettingsBeforeLogin(ForwardScope scope, List deniedList) {
        LogUtils.showLog(tag, "onForwardToSettings " + deniedList);

        if (CacheManager.isMustAuthorize()) {
            scope.showForwardToSettingsDialog(deniedList, "需要开启相关权限", "去设置");
        } else {
            afterPermissionBeforelogin();
        }
    }

    private void onPermissionRequestResultBeforeLogin(boolean allGranted, List grantedList, List deniedList) {

        // allGranted is only logged; the decision below re-checks the permission itself.
        LogUtils.showLog(tag, "request：" + allGranted + " " + grantedList + " " + deniedList + " " + Tools.hasAllPermissions(mActivity));

        if (hasAllPermissions(mActivity)) {
            afterPermissionBeforelogin();
        } else {
            // With mandatory authorisation a denial ends the app: the screen finishes and the
            // process kills itself so the flow cannot continue without the permission.
            if (CacheManager.isMustAuthorize()) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                afterPermissionBeforelogin();
            }
        }
    }

    /**
     * Every outcome goes to afterPermission rather than back to afterPermissionBeforelogin, which
     * would check and prompt again.
     */
    private void showPermissionRequest2(ArrayList<String> permissions) {
        PermissionX.init(NewBaseSplashActivity.this)
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList) -> {
                    onExplainReasonForPermission(scope, deniedList);
                })
                .onForwardToSettings((scope, deniedList) -> {
                    onForwardToSettingsAfterPermission(scope, deniedList);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    onPermissionRequestResult(allGranted, grantedList, deniedList);
                });
    }

    /**
     * With mandatory authorisation the user is sent to system settings; otherwise ad loading
     * starts without the permission.
     */
    private void onForwardToSettingsAfterPermission(ForwardScope scope, List deniedList) {
        LogUtils.showLog(tag, "onForwardToSettings " + deniedList);

        if (CacheManager.isMustAuthorize()) {
            scope.showForwardToSettingsDialog(deniedList, "需要开启相关权限", "去设置");
        } else {
            afterPermission();
        }
    }

    /**
     * With mandatory authorisation the rationale dialog re-asks; otherwise the flow goes on to
     * afterPermission.
     */
    private void onExplainReasonForPermission(ExplainScope scope, List deniedList) {
        LogUtils.showLog(tag, "onExplainRequestReason " + deniedList);

        if (CacheManager.isMustAuthorize()) {
            scope.showRequestReasonDialog(deniedList, "需要开启相关权限", "确定");
        } else {
            afterPermission();
        }
    }

    private void onPermissionRequestResult(boolean allGranted, List grantedList, List deniedList) {

        LogUtils.showLog(tag, "request：" + allGranted + " " + grantedList + " " + deniedList + " " + Tools.hasAllPermissions(mActivity));

        // Mirrors onPermissionRequestResultBeforeLogin, except that the success path leads to
        // afterPermission.
        if (hasAllPermissions(mActivity)) {
            afterPermission();
        } else {
            if (CacheManager.isMustAuthorize()) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                afterPermission();
            }
        }
    }

    /**
     * Checks one permission by name; afterPermissionBeforeloginSuccess uses it over the list it
     * builds.
     */
    private boolean isHavePermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 请求隐私申请接口
     */
    private void fetchDataInfo() {
        // The retry interval keeps ticking while a request is in flight, so this guard drops those
        // ticks.
        if (isLoading) return;
        isLoading = true;
        // The type is stored under a key prefixed by today's date, so init sees it only on the
        // same day and requests it again on the next day.
        String key = Tools.today() + "uu_type";
        addDisposable(CommonApiService.getApi().uu(PhoneUtils.getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respJson -> {
                    isLoading = false;
                    if (respJson.success()) {
                        // Once the server answers, later launches go through init instead of
                        // showing the dialog first.
                        SpManager.save("is_first_show_ys_diaolog", false);
                        UuResp resp = (UuResp) respJson.getData();
                        SpManager.save(key, resp.getType());
                        SpManager.save("YINSShenhe", resp.getPri_type());
                        SpManager.save("real_type", resp.getReal_type());
                        SpManager.save("yinsi_day_alert_num", resp.getDay_alert_num());
                        LogUtils.showLog("---AppClient---", "data.getXx_is_switch(): " + resp.getXx_is_switch());

                        SpManager.save("xx_is_switch", resp.getXx_is_switch());


                        // The device-id switches are optional in the response; a failure here does
                        // not stop the rest of the stored config.
                        try {
                            if (resp.getPriList() != null) {
                                SpManager.save("qz_android_id", resp.getPriList().getAnid());
                                SpManager.save("qz_mac", resp.getPriList().getMac());
                                SpManager.save("qz_oaid", resp.getPriList().getOaid());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // If getAlertDetail() returns null the exception is caught, and the
                            // previously stored permission switches (0 by default) stay in force.
                            AlertDetail alertDetail = resp.getAlertDetail();
                            SpManager.save("yinsi_per_dingwei", alertDetail.getDingwei());
                            SpManager.save("yinsi_per_cuncu", alertDetail.getCuncu());
                            SpManager.save("yinsi_per_device", alertDetail.getDevice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stops the retry interval now that the config is stored.
                        if (dataInfoTimer != null) {
                            dataInfoTimer.dispose();
                        }
                        afterFetchData();
                    } else {
                        // A failed response or error is retried every 5 s through the interval
                        // until dataInfoTimer is disposed, which happens on success or in finish().
                        startDataInfoTimer();
                    }
                }, throwable -> {
                    // Clears the loading flag before scheduling a retry so that the next tick can
                    // send a new request.
                    isLoading = false;
                    throwable.printStackTrace();
                    startDataInfoTimer();
                }));
    }

    /**
     * Replaces any earlier interval so only one runs; it fires every 5 s until disposed. Example:
     * a failure at 0 s retries at 5 s, and if that fails too a fresh interval starts, next firing
     * at 10 s.
     */
    private void startDataInfoTimer() {
        if (dataInfoTimer != null) {
            dataInfoTimer.dispose();
        }
        dataInfoTimer = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    fetchDataInfo();
                }, Throwable::printStackTrace);
    }


    private void afterFetchData() {

        // When an age check is required and no age-checked login has succeeded, the stored token
        // is cleared so the user is treated as logged out.
        if (BaseApplication.isNeedCheckAge()) {
            if (!SpManager.getBoolean("k_age_check_login_succ", false)) {
                CacheManager.clearToken();
            }
        }

        // With the permission already granted, the privacy dialog is skipped and the flow goes
        // straight on.
        if (hasAllPermissions(this)) {
            BaseApplication.getBaseApplication().beforePermissionAfterDialog();
            afterPermissionBeforelogin();
        } else {
            //判断是否能显示隐私弹窗
            if (isCanShowYinsiDialog() && showYsDialogStep == 0) {
                //更新今天弹窗展示次数
                updateYinsiDialogShowNums();
                showPrivacyDialog(new ICallBack() {
                    @Override
                    public void call() {
                        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
                        requestPermission();
                    }
                });
            } else {
                BaseApplication.getBaseApplication().beforePermissionAfterDialog();
                // requestPermission only calls afterPermissionBeforelogin, so these branches lead
                // to the same place unless a subclass overrides requestPermission.
                if (CacheManager.isMustAuthorize()) {
                    requestPermission();
                } else {
                    if (showYsDialogStep == 1) {
                        requestPermission();
                    } else {
                        afterPermissionBeforelogin();
                    }
                }
            }
        }
    }

    private void updateYinsiDialogShowNums() {
        // The date prefix gives a fresh counter each day, starting at 0.
        String key = Tools.today() + "yinsi_shenhe_nums";
        int num = SpManager.getInt(key, 0);
        num++;
        SpManager.save(key, num);
    }

    private boolean isCanShowYinsiDialog() {
        String key = Tools.today() + "yinsi_shenhe_nums";
        int nums = SpManager.getInt(key, 0);
        // The limit defaults to 0 until fetchDataInfo stores one, and with 0 the check nums < 0 is
        // never true, so the dialog is not shown.
        int dayMaxNums = SpManager.getInt("yinsi_day_alert_num", 0);

        return nums < dayMaxNums;
    }

    /**
     * 加载广告列表
     */
    private void loadAdLogic() {

        // A repeat call cancels the earlier timeout so that only one timer can race the new
        // request.
        if (loadLogicDisposable != null) {
            loadLogicDisposable.dispose();
        }

        String uid = CacheManager.getUserId();
        // Without a user id (empty or "0") no ad is requested and the main page opens at once.
        if (TextUtils.isEmpty(uid) || uid.equals("0")) {
            startMainPage();
            return;
        }

        // Both the timer and the response are observed on the main thread, so their checks on
        // isHttpBacked cannot interleave. Only the first one to arrive initialises the SDKs and
        // picks an ad, and a response that arrives later still stores its config for future use.
        loadLogicDisposable = Observable.timer(max_request_time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!isHttpBacked.get()) {
                        LogUtils.showLog(tag, "指定时间内接口未返回广告配置 1 直接初始化SDK");
                        isHttpBacked.set(true);
                        AdUtils.initSDK();

                        // loadStaticAd returning true means a platform fetch started, and the 3 s
                        // countdown then guards against an SDK that never calls back; false means
                        // nothing could be requested.
                        if (isShowAd()) {
                            if (loadStaticAd()) {
                                startTime();
                            } else {
                                startMainPage();
                            }
                        } else {
                            startMainPage();
                        }
                    }
                }, throwable -> {
                    // A timer error is treated like a timeout and runs the same steps.
                    throwable.printStackTrace();
                    LogUtils.showLog(tag, "指定时间内接口未返回广告配置 2 直接初始化SDK");
                    if (!isHttpBacked.get()) {
                        isHttpBacked.set(true);
                        AdUtils.initSDK();

                        if (isShowAd()) {
                            if (loadStaticAd()) {
                                startTime();
                            } else {
                                startMainPage();
                            }
                        } else {
                            startMainPage();
                        }
                    }
                });

        CommonApiService.getApi()
                .getAd(Tools.getPkgName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tRespJson -> {
                    // The new white list, ad config and interval data are stored before initSDK,
                    // so SDK setup and the ad pick below use them; a failed response continues
                    // with the config already stored.
                    if (tRespJson.success()) {
                        LogUtils.showLog(tag, "接口请求成功");
                        AdUtils.resetWhiteList(((ADGetData) tRespJson.getData()).getWhite_list());
                        AdUtils.resetAdConfigInfo(((ADGetData) tRespJson.getData()).getNew_adInfo());
                        InitCommonData.saveAdConfigIntervalData(((ADGetData) tRespJson.getData()).getExtra_ad_json());
                    }

                    // The response arrived first, so the timeout is cancelled.
                    if (loadLogicDisposable != null) {
                        loadLogicDisposable.dispose();
                    }
                    if (!isHttpBacked.get()) {
                        LogUtils.showLog(tag, "指定时间内返回广告配置 1 初始化SDK");
                        isHttpBacked.set(true);
                        AdUtils.initSDK();

                        if (isShowAd()) {
                            if (loadStaticAd()) {
                                startTime();
                            } else {
                                startMainPage();
                            }
                        } else {
                            startMainPage();
                        }
                    }
                }, throwable -> {
                    // A network error still continues with the stored config instead of blocking
                    // the launch.
                    throwable.printStackTrace();
                    if (loadLogicDisposable != null) {
                        loadLogicDisposable.dispose();
                    }
                    if (!isHttpBacked.get()) {
                        LogUtils.showLog(tag, "指定时间内返回广告配置 2 初始化SDK");
                        isHttpBacked.set(true);
                        AdUtils.initSDK();

                        if (isShowAd()) {
                            if (loadStaticAd()) {
                                startTime();
                            } else {
                                startMainPage();
                            }
                        } else {
                            startMainPage();
                        }
                    }
                });
    }

    private boolean loadStaticAd() {
        // Returns true only when a platform fetch was started, not when an ad was shown.
        return loadAndShowSplash();
    }


    private boolean loadAndShowSplash() {
        AdEntity adInfo = null;
        // The first attempt takes the configured ad for the "kaiping" position or, if there is
        // none, its fallback ad. Later attempts only happen if the position has a platform below
        // lastPlatform, and they skip every name in excludeNames.
        if (TextUtils.isEmpty(lastPlatform)) {
            adInfo = AdUtils.getAdByAdPosition("kaiping");
            if (adInfo == null) {//没有找到广告，尝试获取打底广告
                adInfo = AdUtils.getDadiAd("kaiping");
            }
        } else {
            if (AdUtils.isLowAdPlatform("kaiping", lastPlatform)) {//如果广告版块还有更低级的平台，则获取
                adInfo = AdUtils.getAdByAdPosition("kaiping", excludeNames);
            }

        }

        if (adInfo == null) {
            return false;
        }

        // An entry without an id counts as nothing to show.
        String adId = adInfo.getRandomAdId();
        if (!TextUtils.isEmpty(adId)) {
            Report.onEvent("re-kaiping", "请求开屏广告 " + adInfo.getName());
            // Maps the platform name to its fetch method, each guarded by that SDK's availability.
            // An unavailable SDK or an unknown name returns false at once without trying another
            // platform.
            switch (adInfo.getName()) {
                case "toutiao"://头条
                    if (TTAdManagerHolder.isCanLoadCsjAd()) {
                        fetchCsj(adId);
                    } else {
                        return false;
                    }
                    break;

                case "gdt"://广点通
                    if (GDTADManagerHolder.isCanUse()) {
                        fetchGdt(adId);
                    } else {
                        return false;
                    }
                    break;

                case "gromore"://多价融合
                    if (GroMoreManager.isCanLoadAd()) {
                        fetchGromore(adId);
                    } else {
                        return false;
                    }
                    break;

                case "kuaishou"://快手
                    if (KsManager.isCanUse()) {
                        fetchKs(adId);
                    } else {
                        return false;
                    }
                    break;

                default:
                    return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Listener set before the deprecated featchGromore loads; that method replaces it after a
     * successful load. Its isShow and isFirstClick flags belong to each listener instance, so the
     * show and click points are uploaded once per ad.
     */
    private TTSplashAdListener getGromoreSpl(String codeID) {
        return new TTSplashAdListener() {
            boolean isShow = false;
            boolean isFirstClick = true;

            @Override
            public void onAdClicked() {
                LogUtils.showLog(tag, "");
                Report.onEvent("ad-kaiping", "开屏");
                // Only the first click is reported, but every click marks the splash as clicked.
                if (ADPageUtils.isClick() && isFirstClick) {
                    AdPointContent.pointUploadSplash("2", "", codeID, AdPointContent.gromore);
                }
                isFirstClick = false;
                isClickSplashAd = true;
            }

            @Override
            public void onAdDismiss() {
                LogUtils.showLog(tag, "onAdTimeOver");
                // Goes through adCloseEvent so that a dismissal caused by a click leaves
                // navigation to onResume.
                adCloseEvent();
            }

            @Override
            public void onAdShow() {
                Log.d(tag, "onAdShow");
                LogUtils.showLog(tag, "onAdShow");
                Report.onEvent("pv-kaiping", "开屏");
                // The show count goes up on every onAdShow, while the show point is uploaded only
                // the first time.
                AdUtils.updateShowNum("gromore", "kaiping", codeID);
                if (!isShow) {
                    isShow = true;
                    if (ADPageUtils.isShow()) {
                        AdPointContent.pointUploadSplash("1", "", codeID, AdPointContent.gromore);
                    }
                }
                stopTime();
            }

            @Override
            public void onAdShowFail(AdError adError) {
                LogUtils.showLog(tag, "onAdShowFail");
                startMainPage();
            }

            @Override
            public void onAdSkip() {
                LogUtils.showLog(tag, "onAdSkip");
                startMainPage();
            }
        };
    }

    /**
     * Older GroMore path with a 5000 ms load timeout; loadAndShowSplash calls fetchGromore
     * instead. A load failure falls back to the next platform, and a load timeout opens the main
     * page.
     */
    @Deprecated
    public void featchGromore(String codeID) {
        com.bytedance.msdk.api.splash.TTSplashAd mTTSplashAd = new com.bytedance.msdk.api.splash.TTSplashAd(this, codeID);

        mTTSplashAd.setTTAdSplashListener(getGromoreSpl(codeID));

        // Requests a full-screen 1080x1920 image.
        AdSlot adSlot = new AdSlot.Builder()
                //申请图片的大小，开屏使用全屏的大小，同网盟一样。
                .setImageAdSize(1080, 1920)
                //定制按钮样式 1 转怱样式默认 2 为扭一扭点击跳过 3 为单独的跳过按钮样式
                .setSplashButtonType(1)
                //配置下载类型
                .setDownloadType(TTAdManagerHolder.getDownloadType())
                .build();

        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadSplash("request", "", codeID, AdPointContent.gromore);
        }
        mTTSplashAd.loadAd(adSlot, null, new TTSplashAdLoadCallback() {
            boolean isError = false;

            @Override
            public void onSplashAdLoadSuccess() {
                LogUtils.showLog(tag, "gromore load success ");

                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadSplash("request_success", "", codeID, AdPointContent.gromore);
                }

                if (mTTSplashAd == null) {
                    startMainPage();
                } else {
                    //在SDK请求开屏广告成功后，成功返回后调用TTSplashAd.showAd(ViewGroup container)
                    mTTSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
                        boolean isClickSplashAdx = false;
                        boolean isShow = false;

                        @Override
                        public void onAdShow() {
                            LogUtils.showLog(tag, "onAdShow");
                            AdUtils.updateShowNum("gromore", "kaiping", codeID);
                            A4Manager.csjSplshShow(codeID, A4.AdPlatform.csj, null);
                            if (!isShow) {
                                isShow = true;
                                if (ADPageUtils.isShow()) {
                                    AdPointContent.pointUploadSplash("1", "", codeID, AdPointContent.gromore);
                                }
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            LogUtils.showLog(tag, "onAdDismiss");
                            startMainPage();
                        }

                        @Override
                        public void onAdClicked() {
                            LogUtils.showLog(tag, "onAdClicked");

                            if (!isClickSplashAdx) {
                                if (ADPageUtils.isClick()) {
                                    AdPointContent.pointUploadSplash("2", "", codeID, AdPointContent.gromore);
                                }
                                A4Manager.csjSplshClick(codeID, A4.AdPlatform.gromore);
                            }
                            isClickSplashAdx = true;
                        }

                        /**
                         * 开屏广告展示失败调用，如果开屏展示失败就调到主页面
                         */
                        @Override
                        public void onAdShowFail(AdError adError) {
                            LogUtils.showLog(tag, "onAdShowFail");
                            startMainPage();
                        }

                        /**
                         * 用户点击了跳过按钮
                         */
                        @Override
                        public void onAdSkip() {
                            LogUtils.showLog(tag, "onAdSkip");
                            startMainPage();
                        }
                    });

                    //展示广告，并传入广告展示的容器
                    mTTSplashAd.showAd(adViewGroup());
                    // The ad now owns the screen, so the countdown is stopped to keep it from
                    // cutting the ad short.
                    stopTime();
                }
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                LogUtils.showLog(tag, "gromore load splash ad error : " + adError.code + ", " + adError.message);
                LogUtils.showLog(tag, "onE`rror " + adError.code + ", " + adError.message);

                // isError limits the failure point to one upload per request, but each call still
                // falls back to the next platform.
                if (!isError) {
                    isError = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadSplash("request_failed", adError.code + ", " + adError.message, codeID, AdPointContent.gromore);
                    }
                }

                setLastNameAndExcludeNames("gromore");
            }

            @Override
            public void onAdLoadTimeout() {
                // A load timeout goes straight to the main page instead of trying another
                // platform.
                Log.i(tag, "开屏广告加载超时.......");
                //开屏广告加载超时，进入主页面
                if (mTTSplashAd != null) {
                    Log.d(tag, "ad load infos: " + mTTSplashAd.getAdLoadInfoList());
                }
                startMainPage();
            }

        }, 5000);
    }



    /////////////////////////////////穿山甲///////////////////////////////////////////////////

    public void fetchCsj(String adId) {
        //step2:创建TTAdNative对象,用于调用广告请求接口


        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Without an initialised manager there is nothing to request, so the main page opens.
        if (ttAdManager == null) {
            startMainPage();
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity);
        //step3:创建开屏广告请求参数AdSlot,具体参数含义参考文档
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadSplash("request", "", adId, "toutiao");
        }
        // Requested with a 5000 ms timeout: an error falls back to the next platform, a timeout
        // opens the main page, and a null ad opens the main page.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            boolean isError = false;

            @Override
            public void onError(int code, String message) {
                LogUtils.showLog(tag, "onError " + code + ":" + message);

                if (!isError) {
                    isError = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadSplash("request_failed", (code + ":" + message), adId, "toutiao");
                    }
                }

                setLastNameAndExcludeNames("toutiao");
            }

            @Override
            public void onTimeout() {
                startMainPage();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadSplash("request_success", "", adId, "toutiao");
                }
                if (ad == null) {
                    startMainPage();
                    return;
                }
                //step5:请求成功，添加开屏广告视图
                showCsj(ad, adId);
            }
        }, 5000);
    }

    /**
     * Adds the splash view as soon as it loads and stops the countdown at that point, before
     * onAdShow. A click marks the splash as clicked so that time-over leaves navigation to
     * onResume, and skipping opens the main page at once.
     */
    private void showCsj(TTSplashAd ad, String adId) {
        LogUtils.showLog(tag, "ttSplashAd=" + ad.getClass().getName());
        adViewGroup().addView(ad.getSplashView());
        stopTime();
        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            boolean isClickSplashAdx = false;
            boolean isShow = false;

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.showLog(tag, "");
                Report.onEvent("ad-kaiping", "开屏");
                // The click point and A4Manager are notified only for the first click, while every
                // click is reported to Report and sets isClickSplashAd.
                if (!isClickSplashAdx) {
                    if (ADPageUtils.isClick()) {
                        AdPointContent.pointUploadSplash("2", "", adId, "toutiao");
                    }
                    A4Manager.csjSplshClick(adId, A4.AdPlatform.csj);
                }
                isClickSplashAdx = true;

                isClickSplashAd = true;

            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.showLog(tag, "onAdShow");
                Report.onEvent("pv-kaiping", "开屏");
                AdUtils.updateShowNum("toutiao", "kaiping", adId);
                A4Manager.csjSplshShow(adId, A4.AdPlatform.csj, view);
                if (!isShow) {
                    isShow = true;
                    if (ADPageUtils.isShow()) {
                        AdPointContent.pointUploadSplash("1", "", adId, "toutiao");
                    }
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.showLog(tag, "onAdSkip");
                startMainPage();
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.showLog(tag, "onAdTimeOver");
                adCloseEvent();
            }


        });
    }

    /**
     * After a click the user is in the ad's target, and onResume's 2 s timer opens the main page
     * on return; without a click the ad simply ended and the main page opens now.
     */
    private void adCloseEvent() {
        if (!isClickSplashAd) {
            startMainPage();
        }
    }

    /////////////////////////////////广点通///////////////////////////////////////////////////


    public void fetchGdt(String adId) {

        // Callbacks for the gdt SplashAD. Exposure, not load, stops the countdown, and onADLoaded
        // only reports success because fetchAndShowIn displays the ad itself.
        SplashADListener listener = new SplashADListener() {
            boolean isError = false;

            @Override
            public void onADPresent() {
                LogUtils.showLog(tag, "onADPresent");
            }

            @Override
            public void onADClicked() {
                LogUtils.showLog(tag, "onADClicked");


                if (!isClick) {
                    isClick = true;
                    if (ADPageUtils.isClick()) {
                        AdPointContent.pointUploadSplash("2", "", adId, "gdt");
                    }
                    A4Manager.csjSplshClick(adId, A4.AdPlatform.ylh);
                }

                Report.onEvent("ad-kaiping", "开屏");
                isClickSplashAd = true;
            }

            @Override
            public void onADTick(long l) {
                LogUtils.showLog(tag, "onADTick");
            }

            @Override
            public void onADExposure() {
                LogUtils.showLog(tag, "onADExposure");
                if (!isShow) {
                    isShow = true;
                    if (ADPageUtils.isShow()) {
                        AdPointContent.pointUploadSplash("1", "", adId, "gdt");
                    }
                    AdUtils.updateShowNum("gdt", "kaiping", adId);
                    A4Manager.csjSplshShow(adId, A4.AdPlatform.ylh, adViewGroup());
                    Report.onEvent("pv-kaiping", "开屏");
                }
                stopTime();
            }

            // These fields are declared after the callbacks that read them, but as fields of the
            // anonymous listener they are visible throughout it; they make the click and exposure
            // points upload once per ad.
            boolean isClick = false;
            boolean isShow = false;

            @Override
            public void onADDismissed() {
                LogUtils.showLog(tag, "onADDismissed");
                adCloseEvent();
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                LogUtils.showLog(tag, "onNoAD");


                if (!isError) {
                    isError = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadSplash("request_failed", adError.getErrorCode() + ":" + adError.getErrorMsg(), adId, "gdt");
                    }
                }

                // No fill from this platform moves on to the next lower one.
                setLastNameAndExcludeNames("gdt");
            }

            @Override
            public void onADLoaded(long lx) {
                LogUtils.showLog(tag, "onADLoaded");
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadSplash("request_success", "", adId, "gdt");
                }
            }
        };

        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadSplash("request", "", adId, "gdt");
        }
        // 5000 is the fetch timeout passed to SplashAD; fetchAndShowIn loads the ad and renders it
        // into the container in one call.
        SplashAD splashAD = new SplashAD(mActivity, adId, listener, 5000);
        GDTADManagerHolder.setDownloadConfirmListener(splashAD);
        splashAD.fetchAndShowIn(adViewGroup());

    }

    /**
     * Newer GroMore path. The instance is stored in gmSplashAd so onDestroy can destroy it. Unlike
     * the other platforms, clicks here do not set isClickSplashAd and dismissal calls
     * startMainPage directly.
     */
    public void fetchGromore(String adId) {

        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadSplash("request", "", adId, AdPointContent.gromore);
        }
        //step4:创建开屏广告请求参数AdSlot,具体参数含义参考文档
        //必传参数：广告代码位id（adId）
        gmSplashAd = new GMSplashAd(mActivity, adId);

        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            boolean isClickSplashAdx = false;
            boolean isShow = false;

            @Override
            public void onAdClicked() {
                LogUtils.showLog(tag, "onAdClicked");
                if (!isClickSplashAdx) {
                    if (ADPageUtils.isClick()) {
                        AdPointContent.pointUploadSplash("2", "", adId, AdPointContent.gromore);
                    }
                    A4Manager.csjSplshClick(adId, A4.AdPlatform.gromore);
                }

                // Later clicks skip the point upload and the A4Manager call.
                isClickSplashAdx = true;
            }

            @Override
            public void onAdDismiss() {
                LogUtils.showLog(tag, "onAdDismiss");
                startMainPage();
            }

            @Override
            public void onAdShow() {
                LogUtils.showLog(tag, "onAdShow");
                AdUtils.updateShowNum("gromore", "kaiping", adId);
                A4Manager.csjSplshShow(adId, A4.AdPlatform.csj, null);
                if (!isShow) {
                    isShow = true;
                    if (ADPageUtils.isShow()) {
                        AdPointContent.pointUploadSplash("1", "", adId, AdPointContent.gromore);
                    }
                }
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                LogUtils.showLog(tag, "onAdShowFail " + adError.code + ":" + adError.message);
                startMainPage();
            }

            @Override
            public void onAdSkip() {
                LogUtils.showLog(tag, "onAdSkip");
                startMainPage();
            }
        });
        // The image size is the device screen size, with a 5000 ms load timeout and preloading
        // enabled.
        GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(UI.getScreenWidth(), UI.getScreenHeight())
                .setSplashPreLoad(true)
                //开屏，可设置app是否静音 true为静音
                .setMuted(false)
                .setVolume(1.0f)
                .setTimeOut(5000)
                //定制按钮样式 1 转怱样式默认 2 为扭一扭点击跳过 3 为单独的跳过按钮样式
                .setSplashButtonType(1)
                //配置下载类型
                .setDownloadType(TTAdManagerHolder.getDownloadType())
                .build();

        gmSplashAd.loadAd(gmAdSlotSplash, new GMSplashAdLoadCallback() {

            boolean isError = false;

            @Override
            public void onAdLoadTimeout() {
                LogUtils.showLog(tag, "gromore \u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u8d85\u65f6.......");
                // A timeout opens the main page instead of trying the next platform.
                startMainPage();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                LogUtils.showLog(tag, "gromore load success ");
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadSplash("request_success", "", adId, AdPointContent.gromore);
                }

                // Shows into the container and stops the countdown so it cannot cut the ad short.
                gmSplashAd.showAd(adViewGroup());
                stopTime();
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                LogUtils.showLog(tag, "gromore load splash ad error : " + adError.code + ", " + adError.message);
                LogUtils.showLog(tag, "onError " + adError.code + ", " + adError.message);
                if (!isError) {
                    isError = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadSplash("request_failed", adError.code + ", " + adError.message, adId, AdPointContent.gromore);
                    }
                }

                // A load failure records gromore as failed and tries the next lower platform, or
                // opens the main page.
                setLastNameAndExcludeNames("gromore");
            }
        });
    }




    //////////////////////////////////////////快手/////////////////////////////////////////////

    public void fetchKs(String adId) {

        // Without a load manager the SDK cannot request ads, so the main page opens.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            startMainPage();
            return;
        }


        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadSplash("request", "", adId, "kuaishou");
        }
        // adId must be numeric: Long.parseLong throws NumberFormatException otherwise, and nothing
        // here catches it. An error falls back to the next platform, and a null ad opens the main
        // page.
        loadManager.loadSplashScreenAd(new KsScene.Builder(Long.parseLong(adId)).needShowMiniWindow(false).build(), new KsLoadManager.SplashScreenAdListener() {
            boolean isError = false;

            @Override
            public void onError(int i, String s) {
                LogUtils.showLog(tag, "onError " + i + ":" + s);

                if (!isError) {
                    isError = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadSplash("request_failed", i + ":" + s, adId, "kuaishou");
                    }
                }

                setLastNameAndExcludeNames("kuaishou");
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.showLog(tag, "onSplashScreenAdLoad");
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadSplash("request_success", "", adId, "kuaishou");
                }
                if (ksSplashScreenAd == null) {
                    startMainPage();
                    return;
                }

                showKs(ksSplashScreenAd, adId);
            }
        });

    }

    /**
     * Builds the view with an interaction listener and adds it full-size to the container. A null
     * view opens the main page, and a finishing activity gets no view added. The countdown stops
     * only when the ad actually starts showing.
     */
    private void showKs(KsSplashScreenAd ksSplashScreenAd, String adId) {
        View view = ksSplashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            boolean isClick = false;
            boolean isShow = false;

            @Override
            public void onAdClicked() {
                LogUtils.showLog(tag, "onAdClicked");

                // A4Manager and Report are told about every click; the click point is uploaded
                // only the first time.
                A4Manager.csjSplshClick(adId, A4.AdPlatform.kuaishou);

                Report.onEvent("ad-kaiping", "开屏");

                if (!isClick) {
                    isClick = true;
                    if (ADPageUtils.isClick()) {
                        AdPointContent.pointUploadSplash("2", "", adId, "kuaishou");
                    }
                }

                isClickSplashAd = true;
            }

            @Override
            public void onAdShowError(int i, String s) {
                LogUtils.showLog(tag, "onAdShowError " + i + ":" + s);

                startMainPage();
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.showLog(tag, "onAdShowEnd");
                // Shares adCloseEvent so that a clicked ad defers navigation to onResume.
                adCloseEvent();
            }

            @Override
            public void onAdShowStart() {
                LogUtils.showLog(tag, "onAdShowStart");
                if (!isShow) {
                    isShow = true;
                    if (ADPageUtils.isShow()) {
                        AdPointContent.pointUploadSplash("1", "", adId, "kuaishou");
                    }
                }
                AdUtils.updateShowNum("kuaishou", "kaiping", adId);
                A4Manager.csjSplshShow(adId, A4.AdPlatform.kuaishou, null);
                Report.onEvent("pv-kaiping", "开屏");
                stopTime();
            }

            @Override
            public void onSkippedAd() {
                LogUtils.showLog(tag, "onSkippedAd");
                startMainPage();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtils.showLog(tag, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtils.showLog(tag, "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                LogUtils.showLog(tag, "onDownloadTipsDialogCancel");
            }
        });

        if (view == null) {
            startMainPage();
        } else {
            if (!isFinishing()) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                adViewGroup().addView(view);
            }
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 当前平台请求失败后，记录并排除该平台，再尝试更低级的平台，没有则进入主页
     */
    private void setLastNameAndExcludeNames(String source) {

        // Example: gromore fails, so lastPlatform is "gromore" and excludeNames is "gromore"; then
        // toutiao fails, so lastPlatform is "toutiao" and excludeNames is "gromore,toutiao". When
        // no lower platform remains, loadAndShowSplash returns false and the main page opens.
        lastPlatform = source;

        if (TextUtils.isEmpty(excludeNames)) {
            excludeNames = lastPlatform;
        } else {
            excludeNames = excludeNames + "," + source;
        }

        if (!loadAndShowSplash()) {
            startMainPage();
        }

    }



    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * The step between the permissions and the main page: a splash that logs in overrides it; one
     * whose user is already logged in goes straight on.
     */
    public void afterPermissionBeforelogin() {
        // Delegates to afterPermissionBeforeloginSuccess.
        afterPermissionBeforeloginSuccess();
    }

    public void afterPermissionBeforeloginSuccess() {

        // With app_is_reduce set, every permission check is skipped and ad loading starts.
        if (SpManager.getBoolean("app_is_reduce", false)) {
            afterPermission();
            return;
        }

        // Only with mandatory authorisation is READ_PHONE_STATE required, and only when the server
        // enabled it through yinsi_per_device == 1. A missing grant leads to requestPermission2,
        // whose outcomes all reach afterPermission or end the process.
        if (CacheManager.isMustAuthorize()) {
            //处理权限
            ArrayList<String> permissionList = new ArrayList<>();
            if (SpManager.getInt("yinsi_per_device", 0) == 1) {
                permissionList.add("android.permission.READ_PHONE_STATE");
            }
            if (permissionList.size() <= 0) {
                afterPermission();
            } else {
                boolean isAllPerm = true;
                for (int i = 0; i < permissionList.size(); i++) {
                    if (!isHavePermission(permissionList.get(i))) {
                        isAllPerm = false;
                    }
                }
                if (!isAllPerm) {
                    requestPermission2();
                } else {
                    afterPermission();
                }
            }
        } else {
            afterPermission();
        }
    }

    /**
     * Returns null as its Unit value because PublicUtils.addTask takes a Unit-returning function.
     * Runs the setup that depends on the permission step: application init, OAID, token request,
     * one install point on the first launch ever, UmengManager.init when Tools.uuType() is 1,
     * location, user status, ZZSNC and ad status.
     */
    private Unit initAfterPermission() {
        //权限获取到之后进行初始化
        BaseApplication.getBaseApplication().afterPermissionInit();
        //并回调一次OAID
        UmengManager.getOaid(getApplicationContext());
        //获取ali token
        AliyunHttp.retquestHttpGetToken();

        //是否第一次安装
        if (SpManager.getBoolean("is_first_install", true)) {
            // The flag is cleared before the point is sent, so the install point is tried only on
            // the first launch.
            SpManager.save("is_first_install", false);
            if (ADPageUtils.isInstall()) {
                BaseApplication.point("install");
            }
        }
        if (Tools.uuType() == 1) {
            LogUtils.showLog("---um---", "BaseSplashActivity 初始化友盟");
            UmengManager.init();
        }
        //权限之后再启动定位
        LocationTool.start();
        //更新一次用户状态
        AdUtils.updateUserStatus();
        ZZSNC.onPermissionResult();
        AdStatusManager.fetchData();

        return null;
    }

    public void afterPermission() {

        // isReturn stops everything below, including ad loading and navigation.
        if (isReturn) return;
        // The permission-dependent setup is handed to PublicUtils.addTask instead of running
        // inline here.
        PublicUtils.addTask(() -> initAfterPermission());

        // Set before ads load so onResume can recognise a return from a clicked splash ad.
        hasPermissioned = true;

        loadAdLogic();

        SpManager.save(CacheKeys.app_is_already_inited, true);

        doOtherTaskAfterPermission();
    }

    /**
     * A uu type stored under today's key (default -1) means the privacy config was already fetched
     * today, so its stored values are used without another request.
     */
    private void init() {
        if (SpManager.getInt(Tools.today() + "uu_type", -1) > -1) {
            afterFetchData();
        } else {
            fetchDataInfo();
        }
    }

    /**
     * 开启倒计时
     */
    private void startTime() {
        // Resets to 3 seconds and posts the first tick one second later.
        LogUtils.showLog(tag, "---startTime---");
        delayTime = 3;
        handler.postDelayed(timerRun, 1000);
    }

    /**
     * 注销倒计时
     */
    private void stopTime() {
        LogUtils.showLog(tag, "---stopTime---");
        // Marks the countdown as stopped so a tick that is already running does not navigate.
        isStop = true;
        handler.removeCallbacksAndMessages(null);
    }

    private Disposable clickDisposable = null;


    /**
     * synchronized and guarded by isFirstJump so that several ad callbacks, the countdown and
     * onResume's timer, all of which may call it, launch the main screen at most once on a cold
     * start. A hot open only finishes, returning to the screen beneath. A cold start launches
     * getMainClass() with NEW_TASK and CLEAR_TOP and passes the "from" extra on when present.
     */
    protected synchronized void startMainPage() {

        // Any pending post-click jump is cancelled because navigation is happening now.
        if (delayJumpDisposable != null) {
            delayJumpDisposable.dispose();
        }

        if (isFirstJump) {//主要是当第一次跳转的时候，跳转功能
            if (is_hot_open) {
                finish();
            } else {
                Intent intent = new Intent(mActivity, getMainClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String redirect_path = getIntent().getStringExtra("from");
                if (!TextUtils.isEmpty(redirect_path)) {
                    intent.putExtra("from", redirect_path);
                }
                startActivity(intent);
                finish();
                isFirstJump = false;
            }
        }

    }

}

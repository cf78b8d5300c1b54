/*
 * Runs the app's one-time startup setup from initData, only in the process whose name equals the
 * package name and only once per process. The order is fixed: MMKV is initialised first, then the
 * subclass hooks beforeX1 and initA4SDK run, then init. init sets up analytics, cached values, the
 * shared HTTP client, toast and popup handling, the X5 web environment, RxJava error and
 * IO-scheduler hooks and lifecycle callbacks. The subclass hook initOtherTask runs last. Any
 * exception in this chain is printed and absorbed.
 */
package com.jy.common.base;

import android.text.TextUtils;

import com.baidu.pushcore.RequestInterceptor;
import com.raltelin.CommonHost;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.um.UmengManager;
import com.jy.utils.utils.HProcess;
import com.lxj.xpopup.XPopupManager;
import com.lzy.okgo.OkGo;
import com.mxl.toast.ToastTool.ToastUtils2;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.zz.lib.ZZSNC;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class InitActivity extends BaseActivity {
    /**
     * The flag is static, so it survives across activity instances in the same process. It is set
     * only after the chain returns without throwing, so a failure leaves it false and a later
     * initData runs everything again.
     */
    public static boolean isInitP;

    private void init() {

        UmengManager.init();

        CacheManager.updateDatuWidth(BaseApplication.getBaseApplication().getDawuWidth());

        SpManager.save("tongji_channel", BaseApplication.getBaseApplication().getTongjiChannel());

        ZZSNC.onApplicationCreate(BaseApplication.getBaseApplication());

        //网络
        OkGo.getInstance().init(BaseApplication.getBaseApplication());
        // OkGo is initialised first and then given this client, which has 10-second connect, read
        // and write timeouts and two interceptors applied in the order they are added.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(RequestInterceptor.createHeaderInterceptor())
                .build();
        OkGo.getInstance().setOkHttpClient(client);


        //拉取冷却时间
        InitCommonData.fetchCoolTime();


        //初始化toast和xpopup
        ToastUtils2.init(BaseApplication.getBaseApplication(), new BaseApplication.MyIToastStyle());
        XPopupManager.getInstance().registerManager(BaseApplication.getBaseApplication());
        XPopupManager.getInstance().setCanShow(true);
        // Errors raised inside the popup manager are passed to Report instead of propagating.
        XPopupManager.getInstance().setErrLisener(new XPopupManager.ErrLisener() {
            @Override
            public void err(Exception e) {
                Report.reportError(e);
            }
        });

        // X5 setup failures are reported and swallowed, so the RxJava hooks and lifecycle
        // registration below still run.
        try {
            HashMap<String, Object> map = new HashMap();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(BaseApplication.getBaseApplication(), null);
        } catch (Exception e) {
            Report.reportError(e);
        }


        //Rxjava异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Report.reportError(throwable.getLocalizedMessage());
            }
        });
        // RxJava consults this hook when it builds its IO scheduler, replacing the default with
        // one backed by a bounded ThreadPoolExecutor.
        RxJavaPlugins.setInitIoSchedulerHandler(new Function<Callable<Scheduler>, Scheduler>() {
            @Override
            public Scheduler apply(@NonNull Callable<Scheduler> schedulerCallable) throws Exception {
                // The core size is twice the processor count and the maximum is five times that.
                // With 4 cores that gives 8 core threads, up to 40 threads and a queue of 40. Once
                // the queue and the pool are both full, the submitting thread runs the task.
                int cupCnt = Runtime.getRuntime().availableProcessors() * 2;
                int maxCnt = cupCnt * 5;
                // Threads beyond the core count exit after 1 second idle.
                return Schedulers.from(new ThreadPoolExecutor(cupCnt, maxCnt,
                        1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(maxCnt),
                        new ThreadPoolExecutor.CallerRunsPolicy()));
            }
        });

        BaseApplication.getBaseApplication().registerLifeCallbacks();

        initOtherTask();
    }


    public abstract void initOtherTask();


    @Override
    public void initData() {
        // The name is resolved through HProcess first, and ProcessHolder is used only when that
        // result is empty.
        String processName = HProcess.getProcessName(BaseApplication.getBaseApplication(), android.os.Process.myPid());
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessHolder.getProcessName(getApplication());
        }


        if (isInitP) {
            return;
        }
        // Secondary processes and an empty process name both return here, because their names
        // differ from the package name. This check ignores case but the one below does not. So a
        // name that differs only in case skips the setup yet still sets isInitP.
        if (!getPackageName().equalsIgnoreCase(processName)) {
            return;
        }


        CommonHost.isDebug(BaseApplication.getBaseApplication().isDebug());

        try {
            if (!TextUtils.isEmpty(processName)) {
                if (processName.equals(getPackageName())) {
                    // MMKV is initialised before the subclass hooks and init, so storage is ready
                    // for all of them.
                    MMKV.initialize(BaseApplication.getBaseApplication());
                    beforeX1();
                    initA4SDK();

                    init();
                }
                isInitP = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void beforeX1();

    public abstract void initA4SDK();
}

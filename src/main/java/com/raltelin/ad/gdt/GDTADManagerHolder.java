package com.raltelin.ad.gdt;

import android.app.Activity;

import androidx.annotation.Keep;

import com.baidu.pushcore.GdtApkInfoParser;
import com.baidu.pushcore.DownloadConfirmDialog;
import com.raltelin.apiad.utils.HTTP;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;

@Keep
public class GDTADManagerHolder {
    /**
     * Volatile so other threads see the flag. It is set only after GDTAdSdk.init returns without
     * throwing, so a failed init is tried again on the next call.
     */
    private static volatile boolean isGdtInit = false;
    public static final String TAG = "---GDTADManagerHolder---";

    public static void init(String appId) {
        try {
            if (!isGdtInit) {
                GDTAdSdk.init(AppGlobals.getApplication(), appId);
                isGdtInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isCanUse() {
        return isGdtInit;
    }

    /**
     * A null instance is ignored. The dialog type comes from SpManager with default 0. Types 0 and
     * any value other than 1 or 2 leave the SDK's own listener in place.
     */
    public static void setDownloadConfirmListener(ApkDownloadComplianceInterface instance) {
        if (instance == null) {
            return;
        }
        int dialogType = SpManager.getInt("gdt_download_dialog_type", 0);

        LogUtils.showLog(TAG, "setDownloadConfirmListener " + dialogType);
        switch (dialogType) {
            // 1: fetch the apk info and ask the user before downloading
            case 1: {
                instance.setDownloadConfirmListener(new DownloadConfirmListener() {
                    @Override
                    public void onDownloadConfirm(Activity activity, int i, String s0, DownloadConfirmCallBack downloadConfirmCallBack) {
                        // The SDK-provided string gets "&resType=api" appended, so it is expected
                        // to already carry a query string.
                        String apkJsonInfoUrl = getApkJsonInfoUrl(s0);
                        LogUtils.showLog(TAG, "setDownloadConfirmListener onDownloadConfirm " + dialogType + " " + apkJsonInfoUrl);
                        HTTP.sendGetWithCallback(apkJsonInfoUrl, new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                try {
                                    downloadConfirmCallBack.onConfirm();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    GdtApkInfoParser.ApkInfo info = GdtApkInfoParser.parse(response.body());
                                    // A null parse result also confirms straight away. An
                                    // exception here is only logged, and then the callback is
                                    // never called.
                                    if (info == null) {
                                        downloadConfirmCallBack.onConfirm();
                                    } else {
                                        new DownloadConfirmDialog(activity, "是否下载" + info.appName,downloadConfirmCallBack).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                });
                return;
            }
            case 0:
                return;
            // 2: confirm the download right away
            case 2:
                // Confirms every download immediately, without any dialog.
                instance.setDownloadConfirmListener(new DownloadConfirmListener() {
                    @Override
                    public void onDownloadConfirm(Activity activity, int i, String s0, DownloadConfirmCallBack downloadConfirmCallBack) {
                        try {
                            LogUtils.showLog(TAG, "setDownloadConfirmListener onDownloadConfirm " + dialogType);
                            downloadConfirmCallBack.onConfirm();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        }

    }

    private static String getApkJsonInfoUrl(String s0) {
        return s0 + "&resType=api";
    }
}

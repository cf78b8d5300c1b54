/*
 * Decides whether to start the SmAntiFraud SDK and, once it runs, asks the server for a daily
 * level for this device. init reads a stored status from SpManager, falling back to SpUtil; 1
 * means start the SDK, and otherwise the check-device endpoint is asked, which stores 1 or 2 in
 * both stores. After the SDK is created in the main process, a five-second delay leads to
 * updateSmLevel. That fetches the SDK device id and posts it to the level endpoint. The level is
 * cached under a key that includes today's date, and level 3 finishes all activities. The static
 * flags isInited and isLoading are shared by these paths.
 */
package com.jy.sm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ishumei.smantifraud.SmAntiFraud;
import com.raltelin.CommonHost;
import com.jy.common.Tools;
import com.jy.common.base.AppManager;
import com.jy.http.JsonCallBack;
import com.jy.http.OkGo;
import com.jy.utils.AppGlobals;
import com.jy.utils.bean.RespJson;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.GetAppInfo;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.SpUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class SmManager {

    public static final String sm_upload_url = CommonHost.host + "/api_v2/encryptedNew/checkMemberLevel";
    public static final String sm_check_device = CommonHost.host + "/api_v2/checkDevice";
    private static final String organization = "YOUR_SM_ORGANIZATION";
    private static final String public_key = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjEwMTIxMDIzMDEwWhcNNDEwMTE2MDIzMDEwWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCW6Oq2fXbWBWzWZlDQTFFzvit/BEAKz4xyrGgkwPo/Soyo0qaoFg+8IkelNBfOc5oQWvQkd2Fj2LOV789kQagN6kR9kv4Kcy+Y5Ut62s+sfcUOpRG8Qnot/pOUVOQtltxfyXEBDK0KDn66qCftaCwitnfTQqtjOkvmO/cYZScpXKbdPfUY3zsJehhlLJfRidTVVDaM2E0ZWgHiL+xpNw00/g6OG3vB+gcHECVxvrm0uiE7jtWd4Bm+lzKhnjwpLvaWvzU0q15jA4mKNJi0Jm7meO2GfO4NcbbJuStISE7wN1Eadsq3IqxZ/ahIUXxUFElc3F2NbkrAAskNbbFd1jVBAgMBAAGjUDBOMB0GA1UdDgQWBBSDtm3voO9UcWBmS3JetOAW5fCR6zAfBgNVHSMEGDAWgBSDtm3voO9UcWBmS3JetOAW5fCR6zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBhQN+wu4rmWqmr+0+LvXOOLUpGWKJFUADqoKhWQ2QYUKtYUYrr9fbWBKPgaEkk3PRGhqasfInLDgqJfj6BAvyDk1q32Pi+LbHmRlxA+JrOqPE92VGEtqW5FEYgVdg0julO2G3BR6zulT8dqsWZNEqC/tMRQVvAfaLdoVUkNEprGEvNViTTlp9fwmAATekK2B3pHmfoMxj/VRj4D8xAMqQLSFis7TPpIJixBDH1dnSV7fvR5QbT+KS39KLlNRw93J4bH0ESWXvDhM9FTFS/q+aL+L4qpe01C7FWiWrv5BGCNlUzNlyD9eV/EDvZMPgbtYDrlceUH4hPlrFIUQbs/dL3";
    /**
     * Set only after SmAntiFraud.create returns. It skips a second create and makes getSmDevicesId
     * answer "" until then.
     */
    private static volatile boolean isInited = false;
    public static String appId = "";
    /**
     * True while a level request is in flight; both callbacks clear it, so a new request can start
     * only after the last one ends.
     */
    private static volatile boolean isLoading = false;

    /**
     * If the server reports is_init_sm true, the SDK is started and 1 is stored; otherwise a level
     * is requested with an empty smId and 2 is stored. An error or a non-success response stores
     * nothing, so the next init asks again.
     */
    private static void checkDevice(String appId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", GetAppInfo.getPhoneId());
            jsonObject.put("package", Tools.getPkgName());
            OkGo.instance().post(sm_check_device, jsonObject, new JsonCallBack<RespJson<SmCheckDeviceResp>>() {
                @Override
                public void success(RespJson<SmCheckDeviceResp> json) {
                    if (json.success()) {
                        int saveKey = 0;
                        if (json.getData().isIs_init_sm()) {
                            saveKey = 1;
                            initSdk(appId);
                        } else {
                            saveKey = 2;
                            requestLevel("");
                        }
                        // Written to both stores because init reads either one.
                        SpManager.save("sm_init_status", saveKey);
                        SpUtil.put("sm_init_status", saveKey);
                    }
                }

                @Override
                public void error(Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName() {
        // Looks for the running process with this pid and returns null when it is not listed.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) AppGlobals.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static int getLevel() {
        // The key includes today's date, so a level saved yesterday is not found today and -1 is
        // returned, which makes updateSmLevel request it again.
        return SpManager.getInt("is_sm_can_open_" + Tools.INSTANCE.today(), -1);
    }

    public static void getSmDevicesId(CallBack callback) {
        // Until the SDK is created, the callback gets "" at once instead of a device id.
        if (!isInited) {
            if (callback != null) {
                callback.back("");
            }
            return;
        }
        SmAntiFraud.getDeviceId(new SmAntiFraud.IDeviceIdCallback() {
            @Override
            public void onResult(String s) {
                LogUtils.showLog("smid", "" + s);
                // An empty id is reported but still passed on to the callback.
                if (TextUtils.isEmpty(s)) {
                    Report.reportError("smid callback isEmpty");
                }
                if (callback != null) {
                    callback.back(s);
                }
            }
        });
    }

    public static void init(String appId) {
        SmManager.appId = appId;
        // appId is stored even when empty, but an empty id stops here, before any status check or
        // request.
        if (TextUtils.isEmpty(appId)) return;
        int status = SpManager.getInt("sm_init_status", 0);
        // A status of 1 in SpManager is accepted as is. Any other value is rechecked in SpUtil,
        // and anything but 1 from there leads to checkDevice.
        if (status != 1) {
            try {
                status = SpUtil.getInt("sm_init_status", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (status == 1) {
            initSdk(appId);
        } else {
            checkDevice(appId);
        }
    }

    private static void initSdk(String appId) {
        // Returns at once once the SDK has been created, so calls from both init and checkDevice
        // do not create it twice in sequence.
        if (isInited) return;
        try {
            // The SDK is created only when the current process name equals the package name. In
            // any other process, or when no name is found, nothing happens and isInited stays
            // false.
            if (AppGlobals.getApplication().getPackageName().equals(getCurProcessName())) {
                SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
                option.setOrganization(organization);
                option.setAppId(appId);
                option.setPublicKey(public_key);
                option.setArea("bj");
                Set<String> notCollect = new HashSet<>();
                // Without phone-state permission, these identifiers are listed as not to be
                // collected.
                if (!AppGlobals.phoneStatePermission()) {
                    notCollect.add("adid");
                    notCollect.add("imei");
                    notCollect.add("imsi");
                    notCollect.add("iccid");
                    notCollect.add("props_sn");
                    notCollect.add("mac");
                    notCollect.add("net");
                    notCollect.add("sn");
                    notCollect.add("bssid");
                    notCollect.add("ssid");
                    notCollect.add("wifiip");
                }
                option.setNotCollect(notCollect);
                SmAntiFraud.create(AppGlobals.getApplication(), option);
                isInited = true;
                // new Handler() binds to the calling thread's Looper, so initSdk must run on a
                // Looper thread; the checkDevice path calls it from OkGo's main-thread callback.
                // The first level check comes five seconds after creation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateSmLevel();
                    }
                }, 5 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInited() {
        return isInited;
    }

    private static void requestLevel(String smid) {
        // No request is made without a login token or while another is pending.
        if (TextUtils.isEmpty(CacheManager.getToken())) return;
        if (isLoading) return;
        try {
            JSONObject jsonObject = new JSONObject();
            // Stored coordinates default to "0" when absent.
            jsonObject.put("lat", SpManager.getString("lat", "0"));
            jsonObject.put("lng", SpManager.getString("lng", "0"));
            jsonObject.put("smId", smid);
            jsonObject.put("imei", GetAppInfo.getPhoneId());
            // Set just before posting; the success and error callbacks both reset it.
            isLoading = true;
            OkGo.instance().post(sm_upload_url, jsonObject, new JsonCallBack<RespJson<SmResp>>() {
                @Override
                public void success(RespJson<SmResp> json) {
                    isLoading = false;
                    if (json.success()) {
                        saveLevel(json.getData().getLevel());
                        // Level 3 closes every activity tracked by AppManager, after the level has
                        // been saved for today.
                        if (json.getData().getLevel() == 3) {
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }
                }

                @Override
                public void error(Exception e) {
                    isLoading = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLevel(int level) {
        SpManager.save("is_sm_can_open_" + Tools.INSTANCE.today(), level);
    }

    public static void updateSmLevel() {
        // Asks only when no level is cached for today: first the SDK device id, then the level
        // request that carries it.
        if (getLevel() == -1) {
            getSmDevicesId(new CallBack() {
                @Override
                public void back(String smid) {
                    requestLevel(smid);
                }
            });
        }
    }

    @Keep
    public interface CallBack {
        void back(String smid);
    }

}

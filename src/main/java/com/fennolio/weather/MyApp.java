package com.fennolio.weather;

import android.app.Activity;

import android.view.View;
import androidx.annotation.Keep;

import com.fennolio.sharelib.ShareInterface;
import com.fennolio.sharelib.TixianResp;
import com.fennolio.weather.net.WeatherApi;
import com.fennolio.weather.ui.activity.MainActivity;
import com.fennolio.weather.ui.activity.NewBaseSplashActivity;
import com.fennolio.weather.ui.activity.NewLoginActivity;
import com.fennolio.weather.ui.activity.SplashActivity;
import com.jy.common.BaseApplication;
import com.baidu.pushcore.EncryptedGsonConverterFactory;
import com.jy.common.net.ApiService;
import com.jy.utils.um.UmengManager;
import com.jy.utils.utils.PhoneUtils;
import com.raltelin.CommonHost;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.taskmoudle.SetPageUrlInterface;
import com.umeng.pluginx.ClipboardInviteChecker;
import com.zd.kltq.bean.CityInfoBean;
import com.zd.kltq.bean.IPLocationResp;
import com.zd.kltq.ui.ExplainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import com.zd.kltq.sdk.video.MediaInitHelper;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The weather app's Application: BaseApplication's start (hot splash, init in the main process)
 * with this app's screens, and the weather server's API.
 */
@Keep
public class MyApp extends BaseApplication implements SetPageUrlInterface, ShareInterface {

    /** The weather server's API on CommonHost.host. */
    public static WeatherApi api;
    /** The same API, used for the by-coordinates query homeData2. */
    public static WeatherApi newapi;
    public static MyApp myApp;
    /** Home pager page to show on the next resume; -1 = none. */
    public static int selectPostion = -1;
    /** Result of the IP city lookup made on the first start. */
    public static IPLocationResp mIPLocationResp;
    /** The logged-in user is new (the login answer's is_new). */
    public static boolean newUser = false;
    /** The located city. */
    public static CityInfoBean locationCityBean;

    private boolean isReportSDKInited = false;

    public static MyApp getMyApp() {
        return myApp;
    }

    public static WeatherApi getApi() {
        if (api == null) {
            createApis();
        }
        return api;
    }

    public static CityInfoBean getLocationCityBean() {
        return locationCityBean;
    }

    public static void setLocationCityBean(CityInfoBean cityInfoBean) {
        locationCityBean = cityInfoBean;
    }

    /**
     * The weather API on the app client (signing, headers, host switch). Its answers go through
     * EncryptedGsonConverterFactory, which keeps each answer's raw data for
     * ResponseHashMapContents (read back by WeatherUtils.saveQueryBean and the 40-day cache).
     */
    private static synchronized void createApis() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(CommonHost.host)
                    .client(ApiService.Companion.getInstance().getOkHttpClient())
                    .addConverterFactory(new JSONObjectConverterFactory())
                    .addConverterFactory(EncryptedGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            api = retrofit.create(WeatherApi.class);
            newapi = retrofit.create(WeatherApi.class);
        }
    }

    /** Answers declared as org.json.JSONObject (WeatherApi.update) are read as they come. */
    private static class JSONObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != JSONObject.class) {
                return null;
            }
            return (Converter<ResponseBody, JSONObject>) body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    throw new java.io.IOException(e);
                } finally {
                    body.close();
                }
            };
        }
    }

    @Override
    public void onCreate() {
        myApp = this;
        super.onCreate();
        createApis();
        LifeCall.getInstance();
    }

    /** Readies the report (statistics) SDK once, then runs the block. */
    public void initReportSDK(Function0<Unit> block) {
        if (!isReportSDKInited) {
            isReportSDKInited = true;
            try {
                UmengManager.preInit(this, getUmengKey(), PhoneUtils.getChannel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        block.invoke();
    }

    /** The "start" point of the app, reported once per process. */
    public void tqPointStart() {
        BaseApplication.pointStart();
    }

    @Override
    public void beforeX1() {
    }

    @Override
    public void initA4SDK() {
        A4Manager.Companion.initA4SDKDefault("");
    }

    @Override
    public String getUmengKey() {
        return "";
    }

    @Override
    public String getWeixinAppId() {
        return "";
    }

    @Override
    public String getWeixinAppSecret() {
        return "";
    }

    @Override
    public String getTongjiChannel() {
        return PhoneUtils.getChannel();
    }

    @Override
    public int getDawuWidth() {
        return 300;
    }

    @Override
    public boolean needInitInApp() {
        return true;
    }

    @Override
    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public Class<?> splashActivity() {
        return SplashActivity.class;
    }

    @Override
    public Class getMainActivity() {
        return MainActivity.class;
    }

    @Override
    public Class getLoginActivity() {
        return NewLoginActivity.class;
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean isNewRegisterUser() {
        return newUser;
    }

    /** No hot-start splash over the splash, login and explain screens. */
    @Override
    public boolean isCanSplashHotAD(Activity activity) {
        return !(activity instanceof NewBaseSplashActivity)
                && !(activity instanceof NewLoginActivity)
                && !(activity instanceof ExplainActivity);
    }

    /** After login: the DP content SDK; an invite copied on the clipboard ("<package>:<inviter's code>") binds its inviter. */
    @Override
    public void initOtherTask() {
        MediaInitHelper.INSTANCE.init(this);
        new ClipboardInviteChecker().checkPasteInvite(getPackageName());
    }

    /** SetupActivity's build time: when this apk was installed or updated. */
    @Override
    public String buildApkTime() {
        try {
            long time = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    /** The user agreement, as the Me tab links it. */
    @Override
    public String yonghuxieyi() {
        return CommonHost.host + "/api_v2/sett/ues?package=" + getPackageName();
    }

    /** The privacy policy, as the Me tab links it. */
    @Override
    public String yinshixieyi() {
        return CommonHost.host + "/api_v2/sett/pri?package=" + getPackageName();
    }

    /** The invite page's 收益说明, beside the agreements on the app's host. */
    @Override
    public String shouyingshuomingUrl() {
        return CommonHost.host + "/api_v2/sett/shouyi?package=" + getPackageName();
    }

    /** TixianActivity binds each row's amount and selection itself; this app adds nothing to a row. */
    @Override
    public void shareTixianItem(TixianResp bean, View view) {
    }

    @Override
    public boolean toutiaoFenbao() {
        return false;
    }
}

package com.zd.hltq;

import android.app.Activity;
import com.jy.common.BaseApplication;
import com.raltelin.CommonHost;
import stubs.server.StubServer;

/**
 * The app's framework (BaseApplication's real onCreate and init) for tests of its parts until the app's own
 * Application class joins the build; its only setting is the server: the replacement, started once per
 * Robolectric sandbox on a free port, with CommonHost pointed at it before anything reads it. The hot-start splash is
 * allowed, and the splash and login screens are classes of their own so that tests can tell them apart.
 */
public class TestApp extends BaseApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = StubServer.start(0);
            CommonHost.host = server.url();
            CommonHost.host_online = server.url();
        }
        super.onCreate();
    }

    @Override public void beforeX1() {}
    @Override public void initA4SDK() {}
    @Override public String getUmengKey() { return ""; }
    @Override public String getWeixinAppId() { return ""; }
    @Override public String getWeixinAppSecret() { return ""; }
    @Override public String getTongjiChannel() { return "test"; }
    @Override public int getDawuWidth() { return 320; }
    @Override public boolean needInitInApp() { return true; }
    @Override public String getAppVersion() { return com.fennolio.weather.BuildConfig.VERSION_NAME; }
    @Override public String getAppName() { return "weather"; }
    @Override public int getAppVersionCode() { return 1; }
    @Override public Class<?> splashActivity() { return HotSplash.class; }
    @Override public Class getMainActivity() { return Activity.class; }
    @Override public Class getLoginActivity() { return Login.class; }
    @Override public boolean isDebug() { return false; }
    @Override public boolean isNewRegisterUser() { return false; }
    @Override public boolean isCanSplashHotAD(Activity activity) { return true; }
    @Override public void initOtherTask() {}
    @Override public boolean toutiaoFenbao() { return false; }

    /** The screens the framework starts by class (hot-start splash, login), told apart in tests. */
    public static class HotSplash extends Activity {}
    public static class Login extends Activity {}

}

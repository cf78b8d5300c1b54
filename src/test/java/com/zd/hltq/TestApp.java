package com.zd.hltq;

import com.fennolio.weather.MyApp;
import com.raltelin.CommonHost;
import stubs.server.StubServer;

/**
 * The real Application (MyApp) with one setting for tests: the server replacement, started once per Robolectric
 * sandbox on a free port, with CommonHost pointed at it before anything reads it.
 */
public class TestApp extends MyApp {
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
}

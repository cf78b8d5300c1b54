package com.zd.hltq;

import java.net.URI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import stubs.server.StubServer;

/**
 * "Starts" the app (the run-app profile in app/pom.xml): the server replacement on the port of the app's host
 * setting (BuildConfig.HOST), then LaunchApp under Robolectric. Args: the screenshot path, then the steps.
 */
public final class RunApp {
    public static void main(String[] args) {
        StubServer server = StubServer.start(URI.create(com.fennolio.weather.BuildConfig.HOST).getPort());
        if (args.length > 0) System.setProperty("run.shot", args[0]);
        if (args.length > 1) System.setProperty("run.steps", args[1]);
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

package com.raltelin.ad.x5js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.TestApp;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The x5js web ad loads its page from the server, shows in its container, and a click opens X5JsActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class X5JsAdViewTest {

    private static WebView systemWebView(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = systemWebView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the browser would fetch: the page and the address it moves on to (script) or links to. */
    private static String fetchNext(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            Matcher m = Pattern.compile("(?:replace\\(|href=)\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void webAdLoadsShowsAndOpensItsLandingPageOnClick() throws Exception {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        SpManager.remove("js_ad_url");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TestApp.server.clearReceived();

        X5JsAdView ad = new X5JsAdView(activity, container, "x5js-1", true);
        ad.setImmediate(true);
        ad.show3();
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field content = X5JsAdView.class.getDeclaredField("contentView");
        content.setAccessible(true);
        WebView web = systemWebView((View) content.get(ad));
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(TestApp.server.url() + "/jsad/x5js-1.html", page);

        // the web view's part: the page moves on to its creative, which finishes loading
        WebViewClient client = shadowOf(web).getWebViewClient();
        String creative = fetchNext(page);
        client.shouldOverrideUrlLoading(web, creative);
        client.onPageFinished(web, creative);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());

        // the creative's link is the click
        String landing = fetchNext(creative);
        client.shouldOverrideUrlLoading(web, landing);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5JsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(landing, opened.getStringExtra("url"));
        X5JsActivity landingPage = Robolectric.buildActivity(X5JsActivity.class, opened).setup().get();
        assertEquals(landing, shadowOf(systemWebView(landingPage.getWindow().getDecorView())).getLastLoadedUrl());

        TestApp.server.awaitReceived("/api_v2/video_advert_events_v3", 4, 5000);
        List<String> actions = TestApp.server.received("/api_v2/video_advert_events_v3").stream()
                .filter(r -> r.param("ad_source").equals("x5js")).map(r -> r.param("ad_action")).sorted().collect(Collectors.toList());
        assertEquals(List.of("1", "2", "request", "request_success"), actions);
    }
}

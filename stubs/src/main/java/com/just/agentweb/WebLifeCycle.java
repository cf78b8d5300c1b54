package com.just.agentweb;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for AgentWeb's WebLifeCycle (no AgentWeb X5 build is served): passes the activity's pause, resume and
 * destroy on to the WebView.
 */
public class WebLifeCycle {
    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onPause() {
        webView.onPause();
        webView.pauseTimers();
    }

    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    public void onDestroy() {
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}

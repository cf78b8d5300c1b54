package com.just.agentweb;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for AgentWeb's WebChromeClient, X5 flavour (no AgentWeb X5 build is served): an X5 WebChromeClient that
 * also moves the AgentWeb's progress indicator.
 */
public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (agentWeb != null) {
            agentWeb.showProgress(newProgress);
        }
    }
}

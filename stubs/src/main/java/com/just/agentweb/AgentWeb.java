package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for AgentWeb, X5 flavour (net.xdow / io.github.justson agentweb-core are not served): the builder puts a
 * frame into the given parent holding a com.tencent.smtt.sdk.WebView, a thin progress bar along its top (with
 * useDefaultIndicator) and, when the main frame fails, the error layout given to setMainFrameErrorView, whose click
 * view (or the whole layout for -1) reloads. Links to other schemes open in the app that handles them; with
 * interceptUnkownUrl those no app handles are dropped. No JavaScript objects are added to pages, so the strict
 * security check has nothing to refuse.
 */
public class AgentWeb {
    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final WebLifeCycle webLifeCycle;
    private ProgressBar indicator;
    private int errorLayoutId;
    private int errorClickId = -1;
    private View errorView;
    private boolean interceptUnknownUrl;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        this.frame = new FrameLayout(activity);
        this.webView = new WebView(activity);
        this.webLifeCycle = new WebLifeCycle(webView);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Goes back in the WebView's history; false when there is nowhere to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    void setUp() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    void load(String url) {
        hideErrorPage();
        webView.loadUrl(url);
    }

    void showProgress(int progress) {
        if (indicator == null) {
            return;
        }
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    void showErrorPage() {
        if (errorLayoutId == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutId, frame, false);
            View clickView = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorPage();
                        webView.reload();
                    }
                });
            }
            frame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Handles a link that is not http(s); true when the WebView must not load it. */
    boolean openOtherPage(String url) {
        Intent intent;
        try {
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            return interceptUnknownUrl;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return interceptUnknownUrl;
        }
    }

    public enum SecurityType {
        STRICT_CHECK
    }

    public static class AgentBuilder {
        private final AgentWeb agentWeb;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;

        AgentBuilder(Activity activity) {
            agentWeb = new AgentWeb(activity);
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            defaultIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            agentWeb.webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            agentWeb.webViewClient = client;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutId, int clickViewId) {
            agentWeb.errorLayoutId = layoutId;
            agentWeb.errorClickId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** DERECT, the only way, opens the other app at once. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            agentWeb.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new IllegalStateException("AgentWeb: setAgentWebParent first");
            }
            if (agentWeb.webViewClient == null) {
                agentWeb.webViewClient = new DefaultWebClient();
            }
            if (agentWeb.webChromeClient == null) {
                agentWeb.webChromeClient = new WebChromeClient();
            }
            agentWeb.webViewClient.agentWeb = agentWeb;
            agentWeb.webChromeClient.agentWeb = agentWeb;
            if (defaultIndicator) {
                ProgressBar bar = new ProgressBar(agentWeb.activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                int height = (int) (3 * agentWeb.activity.getResources().getDisplayMetrics().density);
                agentWeb.frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height, Gravity.TOP));
                agentWeb.indicator = bar;
            }
            parent.addView(agentWeb.frame, layoutParams);
            return new PreAgentWeb(agentWeb);
        }
    }
}

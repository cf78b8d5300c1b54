/*
 * Builds a web-view ad panel that loads a page into an X5WebView and places it in a host container
 * once the page finishes loading. show3 starts the flow: it runs right away, through
 * AdUtils.showDatu, or after a ChapingManager delay. initView then inflates and sizes the layout,
 * and bindWebView attaches a client and loads the URL from buildUrl. onPageFinished sets state to
 * 1 and calls showAd, while load errors set state 2 and hide the container. The container's tag is
 * shared by showAd, the close button and error handling as a show/hide gate, and PageCloseListener
 * relays matching EventBus TimeHolder events to a CloseCall.
 */
package com.raltelin.ad.x5js;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.pushcore.TimeHolder;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.datu.DatuManager;
import com.raltelin.base.R;
import com.jy.common.view.X5WebView;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most flags below (showReported, pageLoaded, errorReported, clickable) are one-shot, so their
 * analytics point or callback fires at most once per instance.
 */
public class X5JsAdView {
    public static final String LOG_TAG = "--- 大图 ---: DatuX5js ";
    private View contentView;
    private Activity activity;
    private ViewGroup container;
    private ViewGroup.LayoutParams layoutParams;
    // 0: loading, 1: loaded, 2: failed
    private int state = 0;
    /**
     * The value is written by whichever WebViewClient callback ran last: onPageFinished writes 1
     * and handleError writes 2, so it stays 0 until one of them runs.
     */
    public int getState() {
        return state;
    }
    /**
     * Resets the tag to "1" so a container closed or hidden by an error can show again, then
     * schedules showAd the same way show3 schedules initView. If initView has not run yet, showAd
     * returns early because contentView and layoutParams are still null.
     */
    public void attachContainer(ViewGroup container) {
        container.setTag("1");
        this.container = container;
        if (isDatu) {
            AdUtils.showDatu("x5js", "", () -> showDatuAd());
        } else {
            UI.runOnUIThread(() -> showDelayed(), ChapingManager.delayTime("x5js", ""));
        }
    }

    /**
     * 大图延时显示，统一调用该方法
     */
    private void showDatuAd() {
        showAd();
    }

    private void showDelayed() {
        showAd();
    }

    private CallBack callBack;

    private boolean showReported;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void showAd() {
        try {
            // These guards mean showAd does nothing until initView has inflated the view and
            // computed layoutParams.
            if (container == null) return;
            if (contentView == null) return;
            if (layoutParams == null) return;
            // The "1" show point is uploaded on the first call that passes the null checks, even
            // when the tag then blocks the view from being added.
            if (!showReported) {
                showReported = true;
                if (ADPageUtils.isShow()) {
                    if (isDatu) {
                        AdPointContent.pointUpload("1", "", pageName, "x5js");
                    } else {
                        AdPointContent.pointUploadChaPing("1", "", pageName, "x5js");
                    }
                }
            }
            // The tag acts as a gate: "1" lets the ad be added, while "0" (set by the close
            // button or by the first load error in handleError) makes any later showAd call clear
            // and hide the container instead of showing it again.
            if (container.getTag().toString().equals("1")) {
                container.addView(contentView, layoutParams);
                container.setVisibility(View.VISIBLE);
                if (callBack != null) callBack.show();
                if (isDatu)
                    DatuManager.datushow();
            } else {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDatu = true;
    private boolean pageLoaded;
    private boolean errorReported;
    /**
     * Defaults to the Datu mode.
     */
    public X5JsAdView( Activity activity, ViewGroup container , String pageName) {
        this(activity,container,pageName,true);
    }
    /**
     * isDatu selects the Datu path (AdUtils.showDatu, CacheManager width, pointUpload,
     * DatuManager.datushow) or the ChaPing path (delayed run, screen-based width,
     * pointUploadChaPing).
     */
    public X5JsAdView(Activity activity, ViewGroup container , String pageName, boolean isDatu) {
        this.activity = activity;
        this.container = container;
        this.pageName = pageName;
        this.isDatu = isDatu;
        if (container != null)
            container.setTag("1");
    }
    public boolean isDatuView() {
        return isDatu;
    }
    /**
     * 显示广告
     */
    public void show3() {
        // Recorded before any delay and later passed to X5JsActivity.jump when a click opens the
        // landing page.
        startTime = System.currentTimeMillis();
        // setImmediate must be called before show3 to skip both the Datu hook and the delay.
        if (immediate) {
            initView();
        }
        else if (isDatu) {
            AdUtils.showDatu("x5js", "", () -> initOnDatu());
        } else {
            UI.runOnUIThread(()->{initWithDelay();}, ChapingManager.delayTime("x5js", ""));
        }
    }

    private void initWithDelay() {
        initView();
    }

    private void initOnDatu() {
        initView();
    }

    private long startTime = 0;
    private void initView() {
        if (ADPageUtils.isRequest()) {
            if (isDatu) {
                AdPointContent.pointUpload("request", "", pageName, "x5js");
            } else {
                AdPointContent.pointUploadChaPing("request", "", pageName, "x5js");
            }
        }
        // Inflated with no parent, so the view joins the container only in showAd.
        contentView = LayoutInflater.from(activity).inflate(R.layout.jy_view_x5js, null);
        int w;
        if (isDatu) {

            w = UI.dip2px(CacheManager.getDatuWidth());
        } else {
            // The ChaPing width is the screen width minus 15dp on each side.
            w = UI.getScreenWidth() - UI.dip2px(15+15);
        }
        // The height keeps a 337:232 width-to-height ratio plus 30dp, using integer division. For
        // example, w = 674 px gives 464 px plus 30dp converted to pixels.
        int h = w * 232 / 337 + UI.dip2px(15+15);
        layoutParams = new ViewGroup.LayoutParams(w, h);
        X5WebView webView = contentView.findViewById(R.id.x5WebView);
        // The web view gets the same size as the outer layout params, so the page fills the whole
        // ad area.
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        webView.setLayoutParams(lp);

        // Setting the tag to "0" makes any later showAd call, such as one from another
        // onPageFinished, hide the container instead of re-adding the view.
        contentView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack != null) callBack.close();
                    try {
                        if(container != null) {
                            container.setTag("0");
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });


        // Called last so the sizes and the close listener are in place before any load callback
        // can reach showAd.
        bindWebView(webView);
    }
    private String pageName = "";
    private  boolean loadEnabled = true;
    private boolean clickable = true;

    private void bindWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.showLog(LOG_TAG, "onPageFinished " + url);
                state = 1;
                if (!pageLoaded) {
                    pageLoaded = true;
                    if (ADPageUtils.isRequestSuccess()) {
                        if (isDatu) {
                            AdPointContent.pointUpload("request_success", "", pageName, "x5js");
                        } else {
                            AdPointContent.pointUploadChaPing("request_success", "", pageName, "x5js");
                        }
                    }
                }
                showAd();
            }

            // state is set to 2 on every error, but the error callback, the failed point and the
            // hiding happen only on the first error. The tag "0" it sets keeps later
            // onPageFinished calls from showing the ad.
            private void handleError(String info) {
                state = 2;
                LogUtils.showLog(LOG_TAG, "onReceivedError " + info);
                //错误只处理一次
                try {
                    if (!errorReported) {
                        errorReported = true;
                        if (callBack != null) {
                            callBack.error(info);
                        }

                        if (ADPageUtils.requesttFailed()) {
                            if (isDatu) {
                                AdPointContent.pointUpload("request_failed", info, pageName, "x5js");
                            } else {
                                AdPointContent.pointUploadChaPing("request_failed", info, pageName, "x5js");
                            }
                        }

                        if (null != container) {
                            container.setTag("0");
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // For example, code -2 with a description and URL gives "-2:description:url".
                String info = errorCode + ":" + description + ":" + failingUrl;
                handleError(info);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                // Errors for sub-resources are ignored; only main-frame errors, or a null request,
                // hide the ad.
                if (request != null && !request.isForMainFrame()) return;
                // For example, "404:Not Found".
                String info = errorResponse.getStatusCode() + ":" + errorResponse.getReasonPhrase();
                handleError(info);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                try {
                    //证书错误时不继续加载
                    sslErrorHandler.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    LogUtils.showLog(LOG_TAG, "shouldOverrideUrlLoading: " + url);
                    // Non-http URLs are ignored. The first http navigation loads inside the web
                    // view as part of the ad page, and every later one is treated as a click and
                    // opened in X5JsActivity.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        if (loadEnabled) {
                            loadEnabled = false;
                            view.loadUrl(url);
                        } else {
                            // The click point and callBack.click fire only on the first click,
                            // while each click still calls jump.
                            if (clickable) {
                                clickable = false;
                                if (ADPageUtils.isClick()) {
                                    //click 2
                                    if (isDatu) {
                                        AdPointContent.pointUpload("2", "", pageName, "x5js");
                                    } else {

                                        AdPointContent.pointUploadChaPing("2", "", pageName, "x5js");
                                    }
                                }
                                if (null != callBack) {

                                    LogUtils.showLog(LOG_TAG,"mCallBack.click();");
                                    callBack.click();
                                }

                            }
                            if (null != activity)
                            X5JsActivity.jump(activity, url, startTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true always stops the web view from handling the navigation itself,
                // including ignored non-http URLs.
                return true;
            }
        });
        webView.loadUrl(buildUrl());
    }

    /**
     * The saved "js_ad_url" base wins over CommonHost.host plus "/jsad/". A slash is added only
     * when the base lacks one, so base "x/ads" and pageName "home" give "x/ads/home.html", and
     * "x/ads/" gives the same.
     */
    private String buildUrl() {
        String suburl = SpManager.getString("js_ad_url", null);
        if (TextUtils.isEmpty(suburl)){
            return com.raltelin.CommonHost.host + "/jsad/" + pageName + ".html";
        }else{
            if (suburl.endsWith("/")){
                return suburl + pageName + ".html";
            }else {
                return suburl + "/" + pageName + ".html";
            }
        }
    }

    private boolean immediate;
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /**
     * show fires each time showAd adds the view, click once per instance, close from the close
     * button, and error on the first load error only.
     */
    public interface CallBack {
        void show();
        void click();
        void close();
        void error(String error);
    }


    public interface CloseCall{
        void back();
    }

    /**
     * Registers with EventBus only while the view is attached, so close events stop arriving after
     * detach; the isRegistered checks keep repeated attach or detach calls from registering or
     * unregistering twice.
     */
    public static class PageCloseListener implements View.OnAttachStateChangeListener{

        private final long pageId;
        private final X5JsAdView.CloseCall closeCall;

        public PageCloseListener(long pageId, X5JsAdView.CloseCall closeCall) {
            this.pageId = pageId;
            this.closeCall = closeCall;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            try {
                if(!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            try {
                if(EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the main thread, so closeCall.back may touch views directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void x5jsPageCloseEvent(TimeHolder data) {
            // Only events whose getTimeMillis() equals this listener's pageId trigger the close call.
            if (data.getTimeMillis()==pageId){
                if (closeCall!=null){
                    closeCall.back();
                }
            }
        }
    }
}

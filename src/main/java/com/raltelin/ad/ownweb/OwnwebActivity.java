package com.raltelin.ad.ownweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

/**
 * 自有网页广告：打开网页，浏览满 time 秒后完成，未满时关闭算跳过
 */
public class OwnwebActivity extends AppCompatActivity {

    private static OwnwebCall ownwebCall;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView timeTv;
    private int leftTime;
    private boolean isComplete;
    private boolean isShow;

    public static void setZiyouAdCallback(OwnwebCall call) {
        ownwebCall = call;
    }

    public static void jump(Activity activity, OwnwebResp.AdData adData, String json) {
        Intent intent = new Intent(activity, OwnwebActivity.class);
        intent.putExtra("data", new Gson().toJson(adData));
        intent.putExtra("json", json);
        activity.startActivity(intent);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            leftTime--;
            if (leftTime <= 0) {
                isComplete = true;
                timeTv.setText("关闭");
                if (ownwebCall != null) ownwebCall.complate();
                return;
            }
            timeTv.setText(leftTime + "s");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OwnwebResp.AdData adData = null;
        try {
            adData = new Gson().fromJson(getIntent().getStringExtra("data"), OwnwebResp.AdData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adData == null) {
            if (ownwebCall != null) ownwebCall.error("no ad");
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        timeTv = new TextView(this);
        timeTv.setPadding(30, 30, 30, 30);
        root.addView(timeTv, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        setContentView(root);

        timeTv.setOnClickListener(v -> finish());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request == null || request.isForMainFrame()) {
                    handler.removeCallbacks(tick);
                    // Errored: closing the page afterwards must not report skip (mapped to reward).
                    isComplete = true;
                    if (ownwebCall != null) ownwebCall.error(String.valueOf(error == null ? "" : error.getDescription()));
                }
            }
        });
        leftTime = adData.time;
        timeTv.setText(leftTime + "s");
        webView.loadUrl(adData.url);
        isShow = true;
        if (ownwebCall != null) ownwebCall.show();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void finish() {
        handler.removeCallbacks(tick);
        if (!isComplete && isShow && ownwebCall != null) {
            ownwebCall.skip();
        }
        isComplete = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}

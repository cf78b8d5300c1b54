/*
 * Activity that shows one URL in an AgentWeb-managed WebView. jump starts it with the URL as an
 * extra, and onCreate finishes at once when that extra is empty. The page title fills the title
 * bar, and back walks the web history before closing. Pause, resume and destroy are forwarded to
 * AgentWeb's lifecycle.
 */
package com.raltelin.ziyou_ad.fm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raltelin.base.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.smtt.sdk.WebView;

public class ZiyouWebActivity extends AppCompatActivity {

    private Activity mActivity;
    private View backView;
    private View closeView;
    private TextView titleTv;
    private LinearLayout mLinearLayout;

    private String url;
    private AgentWeb mAgentWeb;

    /**
     * Built with the activity, before initUI assigns titleTv; the try block covers a title that
     * arrives without a title view.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            try {
                titleTv.setText(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

    };

    /**
     * AgentWeb.back() returns false when the page has no history left, and only then does the
     * activity close.
     */
    private void onBackClick(View view) {
        try {
            if (!mAgentWeb.back()) {
                mActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }


    private void initUI() {
        backView = findViewById(R.id.backView);
        closeView = findViewById(R.id.closeView);
        titleTv = findViewById(R.id.titleTv);
        mLinearLayout = findViewById(R.id.container);
        // LayoutParams(-1, -1) means MATCH_PARENT for both width and height, and the parameter
        // type must match the LinearLayout parent.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url);     //WebView载入该url地址的页面并显示
        backView.setOnClickListener(view -> onBackClick(view));
        closeView.setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this
     * screen.
     */
    public static void jump(Context context, String url) {
        Intent intent = new Intent(context, ZiyouWebActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.ziyou_fm_web);
        url = getIntent().getStringExtra("url");
        // Finishing before initUI leaves mAgentWeb null, and onDestroy still runs afterwards.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        } else {
            initUI();
        }
    }


    /**
     * The try blocks in the lifecycle methods catch the null mAgentWeb left when onCreate finished
     * early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mAgentWeb.getWebLifeCycle().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mAgentWeb.getWebLifeCycle().onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The WebView is resumed before super.onResume, the reverse of onPause, which pauses it
        // after super.
        try {
            mAgentWeb.getWebLifeCycle().onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

}

package com.raltelin.ad.uc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.apiad.utils.HTTP;
import com.raltelin.ziyou_ad.fm.ZiyouWebActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * UC 广告视图：展示时上报曝光并请求展示监测地址，点击时上报点击、请求点击监测地址并打开落地页
 */
@Keep
public class UcDatuView extends FrameLayout {
    private final Activity activity;
    private final TextView closeView;
    private final TextView contentView;

    public UcDatuView(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = new TextView(activity);
        contentView.setGravity(Gravity.CENTER);
        contentView.setMinHeight(300);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        closeView = new TextView(activity);
        closeView.setText("关闭");
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setClickClose(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void showAd(ViewGroup container, Ad ad, JSONObject planParams, boolean isDatu) {
        try {
            if (isDatu) {
                planParams.put("ad_page", "datu");
                planParams.put("ad_type", "datu");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView.setText(ad.getStyle());
        contentView.setOnClickListener(v -> {
            if (ADPageUtils.isClick()) {
                HTTP.report(planParams, "2");
            }
            sendAll(ad.getCurl());
            String url = firstOf(ad.getTurl());
            if (TextUtils.isEmpty(url)) url = ad.getFurl();
            if (!TextUtils.isEmpty(url)) {
                ZiyouWebActivity.jump(activity, url);
            }
        });
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (ADPageUtils.isShow()) {
            HTTP.report(planParams, "1");
        }
        sendAll(ad.getVurl());
    }

    private static String firstOf(List<String> urls) {
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    private static void sendAll(List<String> urls) {
        if (urls == null) return;
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) HTTP.sendGet(url);
        }
    }
}

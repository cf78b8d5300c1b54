package com.pelvonia.ad.bean.datu.render.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.kwad.sdk.api.KsNativeAd;

import java.util.Collections;

/**
 * 快手自渲染一行广告：广告文字与关闭按钮
 */
@Keep
public class LineKsView extends LinearLayout {
    private LineDatuCall lineDatuCall;
    private final TextView descTv;
    private final TextView closeTv;

    public LineKsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        descTv = new TextView(context);
        descTv.setSingleLine(true);
        addView(descTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeTv = new TextView(context);
        closeTv.setText("关闭");
        closeTv.setPadding(20, 10, 20, 10);
        addView(closeTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLineDatuCall(LineDatuCall lineDatuCall) {
        this.lineDatuCall = lineDatuCall;
    }

    public void refreshUIByData(Activity activity, ViewGroup container, KsNativeAd ad) {
        descTv.setText(ad.getAdDescription());
        closeTv.setOnClickListener(v -> {
            container.removeView(this);
            if (lineDatuCall != null) lineDatuCall.close();
        });
        container.removeAllViews();
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        ad.registerViewForInteraction(this, Collections.singletonList(descTv), new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (lineDatuCall != null) lineDatuCall.click();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (lineDatuCall != null) lineDatuCall.show();
            }
        });
    }
}

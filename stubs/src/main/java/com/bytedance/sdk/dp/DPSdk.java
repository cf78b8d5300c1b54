package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.ads.StubAds;

/**
 * Stand-in for the Pangrowth DP content SDK (not served): init succeeds (or fails when stub.ad.fill.dp=false)
 * and calls back on the main thread; each widget is a fragment holding a plain "Ad" block whose feed
 * "loads" when its view is made.
 */
public class DPSdk {

    public static void init(Context context, String settingFile, DPSdkConfig config) {
        StubAds.post(() -> {
            if (config.initListener != null) {
                boolean ok = StubAds.fills("dp");
                config.initListener.onInitComplete(ok, ok ? "success" : StubAds.NO_FILL_MSG);
            }
        });
    }

    public static IDPWidgetFactory factory() {
        return new IDPWidgetFactory() {
            @Override
            public IDPWidget createDraw(DPWidgetDrawParams params) {
                ContentFragment fragment = new ContentFragment();
                fragment.drawListener = params.listener;
                return () -> fragment;
            }

            @Override
            public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
                ContentFragment fragment = new ContentFragment();
                fragment.newsListener = params.listener;
                return () -> fragment;
            }
        };
    }

    /** The widget's page. */
    public static class ContentFragment extends Fragment {
        IDPDrawListener drawListener;
        IDPNewsListener newsListener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            StubAds.showIn(root, "dp");
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            StubAds.post(() -> {
                List<Map<String, Object>> items = new ArrayList<>();
                if (drawListener != null) {
                    drawListener.onDPRequestStart(null);
                    drawListener.onDPRequestSuccess(items);
                }
                if (newsListener != null) {
                    newsListener.onDPRequestStart(null);
                    newsListener.onDPRequestSuccess(items);
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            if (newsListener != null) {
                newsListener.onDPPageStateChanged(DPPageState.ON_RESUME);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (newsListener != null) {
                newsListener.onDPPageStateChanged(DPPageState.ON_PAUSE);
            }
        }
    }
}

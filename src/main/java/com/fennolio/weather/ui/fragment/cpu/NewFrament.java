/*
 * Shows one channel of a news content feed. onCreate reads the integer channel id from the
 * arguments under the key channelName. onCreateView inflates the layout once and keeps it in
 * rootView, then init builds a CpuAdView for that channel and adds it to the frameLayout
 * container. The fragment registers itself as the view's status listener, and each callback it
 * receives has an empty body. A vertical RecyclerView with a Testdapter is also set up in the same
 * layout.
 */
package com.fennolio.weather.ui.fragment.cpu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.weather.R;
import com.fennolio.weather.adapter.Testdapter;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.jy.utils.cache.CacheManager;

import java.util.Map;

public class NewFrament extends Fragment implements CpuAdView.CpuAdViewInternalStatusListener {

    /**
     * Channel id handed to CpuAdView, set by NewsFMManager from the tab's CpuChannel value.
     */
    public int channelName;
    public View rootView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelName = getArguments().getInt("channelName");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When onCreateView runs again on the same instance, the cached view is returned. init
        // therefore runs only on the first inflation and the feed view is not added twice.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.act_fragment_fm, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Testdapter testdapter = new Testdapter();
        recyclerView.setAdapter(testdapter);
        init();
        return rootView;
    }

    private void init() {
        ViewGroup frameLayout = rootView.findViewById(R.id.frameLayout);
        //配置资讯流落地页的字号、深色模式、本地频道城市和用户标识
        CPUWebAdRequestParam adRequestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR) // setting font size of news landing page title
                .setLpDarkMode(false)  // setting dark skin of news landing page
                .setCityIfLocalChannel(CacheManager.getCityName()) // setting city name of local channel
                .setCustomUserId(CacheManager.getUserId()) // setting custom user id
                .build();

        String appId = BaiduAppID.getAppId();
        // With an empty or null app id the feed view is never created and the container stays
        // empty.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // Passing this as the listener routes impression, click, error and landing-page events to
        // the callbacks below.
        CpuAdView cpuAdView = new CpuAdView(requireActivity(), appId, channelName, adRequestParam, this);

        // Wrap-content size with CENTER_HORIZONTAL centres the feed horizontally inside the
        // frameLayout container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(cpuAdView, params);
    }

    @Override
    public void onAdImpression(String s) {

    }

    @Override
    public void loadDataError(String s) {

    }
    @Override
    public void onAdClick() {

    }
    @Override
    public void onLpContentStatus(Map<String, Object> map) {

    }
    @Override
    public void onExitLp() {
    }

    @Override
    public void onContentClick() {

    }

    @Override
    public void onContentImpression(String s) {

    }
}

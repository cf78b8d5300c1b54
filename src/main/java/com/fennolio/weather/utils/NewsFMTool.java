/*
 * Places a news-tabs widget fragment into a container of a host fragment, waiting for the media
 * SDK to initialise first. init keeps the host and container id; if MediaInitHelper reports the
 * SDK not ready, it registers this object as InitCallBack, and result later unregisters it and
 * reruns init on the UI thread. Once the SDK is ready, initNewsWidget builds the widget through
 * DPHolder and init swaps it into the container. The widget listener logs each event it overrides
 * and copies like and favor toggles into NewsCache.
 */
package com.fennolio.weather.utils;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.jy.utils.utils.UI;
import com.zd.kltq.sdk.video.InitCallBack;
import com.zd.kltq.sdk.video.MediaInitHelper;
import com.zd.kltq.ui.fm.DPHolder;

import java.util.List;
import java.util.Map;

public class NewsFMTool implements InitCallBack {

    /**
     * Host and container id are stored so result can rerun init with the same arguments after a
     * deferred start.
     */
    public int resId;
    public Fragment fragment;

    public void init(Fragment f, int i) {
        this.resId = i;
        this.fragment = f;
        // While the SDK is not ready nothing is shown, and the container stays as it is until
        // result fires.
        if (!MediaInitHelper.INSTANCE.isDPInited()) {
            MediaInitHelper.INSTANCE.register(this);
        } else {
            // initNewsWidget must run first, since mIDPWidget stays null until it does; each call
            // builds a fresh widget and replaces whatever fragment held the container.
            initNewsWidget();
            // commitAllowingStateLoss lets the swap go through even after the host's state was
            // saved, at the cost of the change being lost if that state is later restored.
            f.getChildFragmentManager().beginTransaction().replace(i, this.mIDPWidget.getFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Null until initNewsWidget runs, and replaced on each init call made while the SDK is ready.
     */
    private IDPWidget mIDPWidget;

    private void initNewsWidget() {
        mIDPWidget = DPHolder.getInstance().buildNewsTabsWidget(
                DPWidgetNewsParams.obtain()
                        .listener(new IDPNewsListener() {
                            @Override
                            public boolean onDPNewsClickShare(Map<String, Object> map) {
                                log("onDPNewsClickShare, map = " + MapLogTextKt.flatten(map));
                                return false;
                            }

                            @Override
                            public void onDPNewsOtherE(Map<String, Object> map) {
                                // The interface's default handler runs before the map is logged.
                                super.onDPNewsOtherE(map);
                                log("onDPNewsOtherE map = " + MapLogTextKt.flatten(map));
                            }

                            @Override
                            public void onDPRequestStart(@Nullable Map<String, Object> request) {
                                log("onDPRequestStart");
                            }

                            @Override
                            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                                log("onDPRequestSuccess");
                            }

                            @Override
                            public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> request) {
                                log("onDPRequestFail");
                            }

                            @Override
                            public void onDPNewsLike(@Nullable Map<String, Object> map, @Nullable IDPNativeData iDPNativeData) {
                                log("onDPNewsLike data = " + iDPNativeData);
                                // Null data is skipped; otherwise the item's current like flag
                                // decides: true stores it in NewsCache, false removes it.
                                if (iDPNativeData == null) return;
                                if (iDPNativeData.isLike()) {
                                    NewsCache.getInstance().saveLikeNews(iDPNativeData);
                                } else {
                                    NewsCache.getInstance().removeLikeNews(iDPNativeData);
                                }
                            }

                            @Override
                            public void onDPNewsFavor(@Nullable Map<String, Object> map, @Nullable IDPNativeData iDPNativeData) {
                                log("onDPNewsFavor data = " + iDPNativeData);
                                // Same pattern as likes, keyed on isFavor: true saves the item to
                                // the favorite cache, false removes it.
                                if (iDPNativeData == null) return;
                                if (iDPNativeData.isFavor()) {
                                    NewsCache.getInstance().saveFavorNews(iDPNativeData);
                                } else {
                                    NewsCache.getInstance().removeFavorNews(iDPNativeData);
                                }
                            }

                            @Override
                            public void onDPVideoPlay(Map<String, Object> map) {
                                log("onDPVideoPlay");
                            }

                            @Override
                            public void onDPVideoPause(Map<String, Object> map) {
                                log("onDPVideoPause");
                            }

                            @Override
                            public void onDPVideoContinue(Map<String, Object> map) {
                                log("onDPVideoContinue");
                            }

                            @Override
                            public void onDPVideoOver(Map<String, Object> map) {
                                log("onDPVideoOver");
                            }

                            @Override
                            public void onDPPageStateChanged(DPPageState pageState) {
                                log("onDPPageStateChanged pageState = " + pageState.toString());
                            }

                            @Override
                            public void onDPNewsItemClick(Map<String, Object> map) {
                                log("onDPNewsItemClick");
                            }

                            @Override
                            public void onDPRefreshFinish() {
                                log("onDPRefreshFinish");
                            }

                            @Override
                            public void onDPNewsDetailEnter(Map<String, Object> map) {
                                log("onDPNewsDetailEnter");
                            }

                            @Override
                            public void onDPNewsDetailExit(Map<String, Object> map) {
                                log("onDPNewsDetailExit");
                            }
                        })
        );

    }

    /**
     * Every widget event goes to logcat at error level under the tag TAGXX.
     */
    private void log(String s) {
        Log.e("TAGXX", s);
    }

    @Override
    public void result(boolean b) {
        // Unregistering first stops this object from receiving later results once it has reacted
        // to this one.
        MediaInitHelper.INSTANCE.unRegister(this);
        UI.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The host may have been detached while waiting; getChildFragmentManager throws on
                // a fragment that is not attached, so the retry is dropped instead.
                if (!fragment.isAdded()) return;
                init(fragment, resId);
            }
        });
    }
}

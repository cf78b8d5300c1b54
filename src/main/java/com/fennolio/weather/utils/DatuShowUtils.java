/*
 * Sizes an ad container and starts ad display in a ViewGroup for a position id, via a new
 * DatuManager with empty callbacks or via the LineManager singleton.
 */
package com.fennolio.weather.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelvonia.ad.bean.datu.render.LineManager;
import com.pelvonia.ad.i.IDatuStateCall;
import com.raltelin.ad.datu.DatuManager;
import com.jy.utils.utils.UI;

public class DatuShowUtils {

    /**
     * Skips layouts whose getLayoutParams is null; otherwise the width becomes 40% of
     * UI.getScreenWidth(), truncated, so 1080 gives 432.
     */
    public static void datu3length(ViewGroup layout) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.width = (int) (UI.getScreenWidth() * 0.4);
            layout.setLayoutParams(params);
        }
    }

    /**
     * The DatuManager is not kept or called after construction, and its click, show and close
     * callbacks ignore their events.
     */
    public static void datuShow(Activity activity, ViewGroup layout, String posid) {
        DatuManager datuManager = new DatuManager(activity, layout, posid, new IDatuStateCall() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {

            }
        });
    }


    public static void lineDatuShow(Activity activity, ViewGroup layout, String posid) {
        LineManager.getInstance().showAd(activity, layout, posid);
    }

}

/*
 * Shows one ad, taken from the UcDatuManager queue, inside a popup dialog. show either builds the
 * dialog or calls noAd when the activity is unusable, the instance is disabled, the queue is empty
 * or an exception occurs. Closing, dismissing or having no ad all disable the instance, so it is
 * single-use: a later show goes straight to noAd. The no-ad callback is cleared on disable, so it
 * fires at most once per instance.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.uc.Ad;
import com.raltelin.ad.uc.UcDatuManager;
import com.raltelin.ad.uc.UcDatuView;
import com.raltelin.ad.x5js.X5JsChaping;
import com.raltelin.base.R;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.PhoneUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Map;

import org.json.JSONObject;

public class UcDatuPopup {

    public static final java.lang.String TAG = "---UC大图---";

    private Activity activity;
    /**
     * Once false, every show call goes straight to noAd.
     */
    private boolean enabled = true;
    /**
     * Set from the polled entry before buildPlanParams runs, which sends it as both appid and
     * ad_id.
     */
    private String adName;

    public UcDatuPopup(Activity activity) {
        this.activity = activity;
    }

    private NoAdCall noAdCallback;

    /**
     * Like the loader base params, but with fixed chaping/uc values and the ad's plan_id; a
     * failing put leaves the object partial.
     */
    private JSONObject buildPlanParams(String planId) {
        JSONObject planParams = new JSONObject();
        try {
            planParams.put("ad_page", "chaping");
            planParams.put("ad_source", "uc");
            planParams.put("ad_type", "chaping");
            planParams.put("appid", adName);
            planParams.put("ad_id", adName);
            planParams.put("plan_id", planId);
            planParams.put("member_id", CacheManager.getUserId());
            planParams.put("system", "android");
            planParams.put("system_version", android.os.Build.VERSION.RELEASE);
            planParams.put("manufacturer", android.os.Build.BRAND);
            planParams.put("model", android.os.Build.MODEL);
            planParams.put("imei", PhoneUtils.getIMEI());
            planParams.put("channel", PhoneUtils.getChannel());
            planParams.put("package", Tools.getPkgName());
            planParams.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return planParams;
    }

    public void show() {
        try {
            if (activity == null || activity.isFinishing() || !enabled) {
                noAd();
                return;
            }
            // The returned map must hold "name" and "ad" entries; null means there is nothing to
            // show.
            Map mapBean = UcDatuManager.getInstance().pollAdWithName(false);
            if (mapBean == null) {
                noAd();
                return;
            }

            adName = mapBean.get("name").toString();
            Ad bean = (Ad) mapBean.get("ad");
            JSONObject planParams = buildPlanParams(bean.getAdId());
            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The layout goes into X5JsChaping and UcDatuView renders the ad into that same
            // layout, so the dialog built from x5JsChaping shows the ad.
            X5JsChaping x5JsChaping = new X5JsChaping(activity, layout);
            UcDatuView ucDatuView = new UcDatuView(activity);
            ucDatuView.setBackgroundResource(R.drawable.shape_white_r_10);
            // A close click disables the instance before dismissing, so the dismiss callback's own
            // disable finds it already off.
            ucDatuView.setClickClose(view -> onCloseClicked(x5JsChaping, view));
            ucDatuView.showAd(layout, bean, planParams, false);
            BasePopupView build = Tools.getCommonDialog(activity, x5JsChaping, true);
            x5JsChaping.setCloseCallBack(() -> onDismissed());
            build.show();
        } catch (Exception e) {
            e.printStackTrace();
            noAd();
        }
    }

    private void onDismissed() {
        disable();
    }

    private void onCloseClicked(X5JsChaping x5JsChaping, View view) {
        disable();
        x5JsChaping.dismiss();

    }

    public void setNoAdCallback(NoAdCall noAdCallback) {
        this.noAdCallback = noAdCallback;
    }

    /** Nothing was shown: the caller is told, so it can fall back to another ad, before disabling. */
    private void noAd() {
        if (noAdCallback != null) {
            noAdCallback.back();
        }
        disable();
    }

    /**
     * Clearing the callback here is what limits noAdCallback to a single call per instance.
     */
    public void disable() {
        try {
            noAdCallback = null;
            enabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

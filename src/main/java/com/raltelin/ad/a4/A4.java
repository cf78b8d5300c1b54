/*
 * Exposes a static facade for ad calls: SDK setup, user id, show and click reporting, registration
 * and withdraw events. Every method here has an empty body except isRiskUser, which answers at
 * once, and AdPlatform supplies the platform identifiers passed to the show and click overloads.
 */
package com.raltelin.ad.a4;

import android.view.View;

import androidx.annotation.Keep;

/**
 * 广告sdk wrapper
 */
@Keep
public class A4 {

    public interface RiskUserCallback {
        void callback(boolean isRiskUser);
    }

    public static void initSDK(String riskHost){}
    public static void setUserId(String userId) {}
    /**
     * Calls back right away on the caller's thread with false and ignores a null callback, so no
     * caller ever receives true.
     */
    public static void isRiskUser(RiskUserCallback callback) {
        if (null != callback) callback.callback(false);
    }

    public static void showAd(View sourceView, AdPlatform platform, String adId) {}
    public static void showAd(View sourceView, String adPosition, String adId) {}

    public static void clickAd(AdPlatform adPlatform, String adId) {}
    public static void clickAd(String adPosition, String adId) {}

    public static void onUserRegisterEvent() {}
    public static void onWithdraw(String pageTag, float openIncTotal, String withdrawNum) {}

    // 广告平台
    @Keep
    public enum AdPlatform {
        gromore("gromore"),
        csj("csj"),
        ylh("ylh"),
        bqt("bqt"),
        kuaishou("kuaishou");

        private String name;
        AdPlatform(String name) {
            this.name = name;
        }
        /**
         * Returns the stored identifier, which equals each constant's own name; for example,
         * csj.toString() gives "csj".
         */
        @Override
        public String toString() {
            return name;
        }
    }
}

/*
 * Static helpers for GDT bidding: they send win or loss notifications through IBidding, with
 * prices and reason codes placed in an ext map. They also scale a price up or down by a percentage
 * margin read from the ad config. The margin is cached in float_price, so AdUtils is consulted
 * only until a value has been stored.
 */
package com.pelvonia.ad;

import androidx.annotation.Keep;

import com.raltelin.ad.AdUtils;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.qq.e.comm.pi.IBidding;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class BiddingResult {
    /**
     * 0 means the margin is not loaded yet; once loaded, it holds a value from 1 to 99.
     */
    private static int float_price = 0;

    public static void gdtBiddingFail(IBidding iBidding, int winPrice) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("winPrice", winPrice);
        ext.put("lossReason", 1);
        ext.put("adnId", "2");
        iBidding.sendLossNotification(ext);
    }

    public static void gdtBiddingNoAd(IBidding iBidding) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("lossReason", 2);
        ext.put("adnId", "WinAdnID");
        iBidding.sendLossNotification(ext);
    }

    public static void gdtBiddingSuccess(IBidding iBidding, int winPrice, int lossPrice) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("expectCostPrice", winPrice);
        ext.put("highestLossPrice", lossPrice);
        iBidding.sendWinNotification(ext);
    }

    public static void gdtBiddingTimeout(IBidding iBidding) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("lossReason", 10001);
        ext.put("adnId", "WinAdnID");
        iBidding.sendLossNotification(ext);
    }

    public static int getFloatLossPrice(int floatPrice) {
        // For example, 1000 with a 10 percent margin gives 1000 * 90 / 100 = 900; integer division
        // truncates any fraction.
        return floatPrice * (100 - getFloatPrice()) / 100;
    }

    public static int getFloatPrice() {
        try {
            int floatPrice = 10;
            // The config is read only while the cache is unset. If AdUtils throws before anything
            // is assigned, the catch leaves 0, this call returns 0, and the next call tries again.
            if (float_price <= 0) {
                JSONObject jsonObject = AdUtils.getAdInfos();
                if (jsonObject != null) {
                    JSONObject biddingObject = jsonObject.optJSONObject("bidding");
                    if (biddingObject != null) {
                        float_price = biddingObject.optInt("float_price", floatPrice);
                    }
                }
                // A missing key defaults to 10, and out-of-range values also fall back to 10.
                if (float_price >= 100 || float_price <= 0) {
                    float_price = 10;
                }
                logBidding("float_price " + float_price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return float_price;
    }

    public static int getFloatWinPrice(int floatPrice) {
        // For example, 1000 at 10 percent gives 1000 + 10 * 1000 / 100 = 1100. Multiplying before
        // dividing lets small prices still gain: 15 gives 15 + 150 / 100 = 16.
        return floatPrice + getFloatPrice() * floatPrice / 100;
    }

    public static void logBidding(String str) {
        // The same message goes to two log tags and to the bidding log file.
        LogUtils.showLog("---BaseAdInfoBean---", str);
        LogUtils.showLog("---开屏---", str);
        LogToFile.write("bidding", str);
    }

}

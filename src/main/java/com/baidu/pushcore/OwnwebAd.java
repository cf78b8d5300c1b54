/*
 * Requests a self-hosted ad by posting the package name and ad id to AD_URL. On a 200 code it
 * stores the returned ad data, replaces adId with the server's id, and opens OwnwebActivity with a
 * callback that maps its events onto the BaseAdLoader invoke methods. A non-200 code, a parsing
 * exception or a network error ends in onError2. doShow only counts an event and displays nothing,
 * because display happens inside the launched activity.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;

import com.raltelin.CommonHost;
import com.raltelin.ad.ownweb.OwnwebActivity;
import com.raltelin.ad.ownweb.OwnwebCall;
import com.raltelin.ad.ownweb.OwnwebResp;
import com.jy.common.Tools;
import com.jy.http.JsonCallBack;
import com.jy.http.OkGo;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import org.json.JSONObject;

public class OwnwebAd extends BaseAdLoader {
    /**
     * Built once from CommonHost.host when the class is initialized, so a later change to the host
     * does not affect it.
     */
    public final static java.lang.String AD_URL = CommonHost.host + "/vv/webAdvert";

    /**
     * Null until a 200 response arrives; launchOwnweb passes it to the activity.
     */
    private OwnwebResp.AdData adInfo = null;

    public OwnwebAd(Activity activity, java.lang.String adPosId, java.lang.String pageName) {
        super(activity, adPosId, pageName);
    }

    @Override
    public java.lang.String getAdType() {
        return "激励视频";
    }

    @Override
    public java.lang.String getAdSource() {
        return "ownweb";
    }

    @Override
    public void doLoad() {
        //1. 请求广告
        //2. 有广告，加载广告，没广告回调错误
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package", Tools.getPkgName());
            jsonObject.put("ad_id", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result arrives asynchronously in success or error; neither path retries.
        OkGo.instance().post(AD_URL, jsonObject, new JsonCallBack<OwnwebResp>() {
            @Override
            public void success(OwnwebResp response) {
                handleResponse(response);
            }

            public void handleResponse(OwnwebResp obj) {
                try {
                    // A null response or missing data throws inside this try and ends in the
                    // generic fetch-failure error, not a crash.
                    if (obj.code == 200) {
                        //有广告
                        adInfo = obj.data;
                        // adId is replaced before launching, so the jump parameters and the show
                        // event carry the server's id rather than the configured one.
                        adId = adInfo.id;

                        launchOwnweb();
                    } else {
                        //无广告
                        showError(obj.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError("广告拉取失败");
                }
            }

            @Override
            public void error(Exception error) {
                error.printStackTrace();
                showError("广告拉取失败");
            }
        });
    }

    private void launchOwnweb() {
        // The callback is registered before the jump so the activity already has it when it
        // starts.
        OwnwebActivity.setZiyouAdCallback(new OwnwebCall() {
            @Override
            public void complate() {
                // Completion closes the ad through invokeClose.
                invokeClose();

            }

            @Override
            public void error(java.lang.String s) {
                onError2(s);
            }

            @Override
            public void show() {
                // The show event signals success and then records the ad event under the "ownweb"
                // source.
                invokeSuccess();

                LogUtils.showLog("==========", "ownweb adId: " + adId);
                onAdEvent("ownweb", adId);

            }

            @Override
            public void skip() {
                // The skip event calls invokeReward.
                invokeReward();
            }
        });
        OwnwebActivity.jump(activity, adInfo, buildJumpParams());
    }

    private void showError(java.lang.String message) {
        onError2(message);
    }

    @Override
    public void doShow() {
        Report.onEvent("re-" + defaultAdPage);
    }

    /**
     * JSON string handed to the activity. "appid" carries adPosId, "ad_id" the server id set
     * above, and the ad type is sent as the number 4 under "ad_type" and the string "4" under
     * "type".
     */
    private java.lang.String buildJumpParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_page", defaultAdPage);
            jsonObject.put("ad_source", "ownweb");
            jsonObject.put("ad_type", 4);
            jsonObject.put("appid", adPosId);
            jsonObject.put("ad_id", adId);
            jsonObject.put("member_id", CacheManager.getUserId());
            jsonObject.put("system", "android");
            jsonObject.put("system_version", Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", Build.BRAND);//手机厂商，华为、小米等；
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("channel", PhoneUtils.getChannel());
            jsonObject.put("package", Tools.getPkgName());
            jsonObject.put("app_version", PhoneUtils.getAppVersion());
            jsonObject.put("package", Tools.getPkgName());
            jsonObject.put("version", PhoneUtils.getAppVersion());
            jsonObject.put("type", "4");
            jsonObject.put("uid", CacheManager.getUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}

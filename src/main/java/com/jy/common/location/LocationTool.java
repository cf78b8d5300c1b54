/*
 * Takes a single low-power AMap location fix and stores the result. start checks for permission
 * and the isLocation flag, then lazily builds the shared instance, whose constructor configures
 * the client and starts it. The listener saves each non-null result to the static field. On
 * success it also writes it to CacheManager and SpManager, and in every case it merges the JSON
 * forms into SpUtil. It then calls stop, which stops and destroys the client. isLocation is only
 * ever set to true in this class, so start gets past its guard at most once per process.
 */
package com.jy.common.location;

import android.content.Context;

import androidx.annotation.Keep;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.SpUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 高德定位工具类。
 */
@Keep
public class LocationTool {
    //声明mlocationClient对象
    private AMapLocationClient locationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption locationOption = null;
    private static LocationTool mLocationTool;
    /**
     * The flag is never cleared here, so every start after the first returns immediately.
     */
    private static volatile boolean isLocation = false;

    public static AMapLocation getaMapLocations() {
        return aMapLocations;
    }

    /**
     * Holds the last non-null callback, whether it succeeded or failed.
     */
    public static AMapLocation aMapLocations;  //定位记录器
    public final static String TAG = "---定位---";


    public LocationTool(Context mContext) {
        //初始化client
        try {
            // The SDK privacy flags are set before the client is built, and any exception from
            // building it is printed and absorbed.
            AMapLocationClient.updatePrivacyShow(mContext, true, true);
            AMapLocationClient.updatePrivacyAgree(mContext, true);
            // The application context is passed so the client does not keep the caller's context
            // alive.
            locationClient = new AMapLocationClient(mContext.getApplicationContext());
            if (null != locationClient) {
                locationOption = getDefaultOption();
                //设置定位参数
                locationClient.setLocationOption(locationOption);
                // 设置定位监听
                locationClient.setLocationListener(locationListener);
                startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AMapLocationClientOption.setLocationProtocol below is static, so it applies to every client
     * in the process, not just this option object.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //设置gps不优先
        mOption.setGpsFirst(false);
        //设置网络请求超时时间
        mOption.setHttpTimeOut(15000);
        //设置定位间隔
        mOption.setInterval(2000);
        //设置返回逆地理地址信息
        mOption.setNeedAddress(true);
        //设置单次定位
        mOption.setOnceLocation(true);
        //设置不等待wifi刷新
        mOption.setOnceLocationLatest(false);
        //设置网络请求的协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置不使用传感器
        mOption.setSensorEnable(false);
        //设置开启wifi扫描
        mOption.setWifiScan(true);
        //设置使用缓存定位
        mOption.setLocationCacheEnable(true);
        //设置逆地理信息的语言为默认语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        return mOption;
    }


    //声明定位回调监听器
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                // The result is stored before the error check, so a failed fix replaces an earlier
                // successful one here.
                LocationTool.aMapLocations = loc;
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {
                    // Only successful fixes update the cached city, area code and the SpManager
                    // entries.
                    CacheManager.updateCityName(loc.getCity());
                    CacheManager.updateCityCode(loc.getAdCode());

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", loc.getLatitude());
                        jsonObject.put("lng", loc.getLongitude());
                        jsonObject.put("address", loc.getAddress());
                        jsonObject.put("city", loc.getCity());
                        SpManager.save(CacheKeys.location_des, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The time is stored in seconds. For example, 12345678 ms becomes 12345.
                    SpManager.save("location_time", System.currentTimeMillis() / 1000);
                    // Coordinates are stored as strings built by concatenating with an empty
                    // string.
                    SpManager.save("lat", loc.getLatitude() + "");
                    SpManager.save("lng", loc.getLongitude() + "");
                    SpManager.save("address", loc.getAddress());
                    SpManager.save("city", loc.getCity());
                    SpManager.save("amap_code", loc.getAdCode());
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");

                }
                // On success sb stays empty, so the log holds only the prefix.
                LogUtils.showLog(TAG, "定位：" + sb.toString());

                try {
                    // Both JSON forms are merged, and where a key appears in both, the value from
                    // toJson(3) wins because put overwrites. Any failure is ignored, which leaves
                    // the earlier locationVal in place.
                    JSONObject jsonObject = loc.toJson(1);
                    JSONObject jsonObject2 = loc.toJson(3);
                    Iterator<String> iterator = jsonObject2.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        jsonObject.put(key, jsonObject2.get(key));
                    }
                    SpUtil.put("locationVal", jsonObject.toString());
                } catch (Exception e) {
                }


                // The client is stopped and destroyed after every non-null callback, successful or
                // not, which makes each run a single shot.
                stop();
            } else {
                LogUtils.showLog(TAG, "定位失败，loc is null");
            }
        }
    };


    /**
     * 用来开始定位
     */
    public static void start() {
        // The permission check comes before the flag is set, so a call made without permission can
        // be followed by a later call that still proceeds.
        if (!AppGlobals.locationPermission()) {
            return;
        }
        if (isLocation) {
            return;
        }
        isLocation = true;

        try {
            // The instance is created once and kept. stop destroys its client but leaves the
            // instance in place.
            if (mLocationTool == null) {
                mLocationTool = new LocationTool(AppGlobals.getApplication());
            }
            mLocationTool.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用来结束定位
     */
    public static void stop() {
        // destroyLocation nulls the client, so repeated stop calls do nothing further.
        try {
            if (mLocationTool != null) {
                mLocationTool.stopLocation();
                mLocationTool.destroyLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * destroy定位，定位结束时，请调用此方法释放资源。
     */
    public void destroyLocation() {
        try {
            if (null != locationClient) {
                locationClient.onDestroy();
                locationClient = null;
                locationOption = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始定位
     */
    public void startLocation() {
        // Precondition: destroyLocation must not have run yet, since locationClient is used here
        // without a null check.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        try {
            if (null != locationClient) {
                locationClient.stopLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Intercepts AMap location results from a LocationTool by using reflection to swap in a proxy as
 * the client's listener. Each fix first goes through dealWithReult. That method posts a
 * LocationResult event on the EventBus and, on success, saves a LocBean as JSON plus the area code
 * in SpManager. The original listener then receives the same location. UUID is a static key suffix
 * shared by all instances, so it should be set before results arrive.
 */
package com.zd.kltq.ui;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.fennolio.weather.bean.LocBean;
import com.fennolio.weather.event.LocationResult;
import com.google.gson.Gson;
import com.jy.common.location.LocationTool;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.UI;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class AMapLocationProxyListener implements AMapLocationListener {
    /**
     * The tool's original listener; every location is forwarded to it after processing.
     */
    public AMapLocationListener aMapLocationListener;
    /**
     * Set by proxy; when true, a successful fix also posts a success LocationResult.
     */
    public boolean isShowLocationLoading;

    public AMapLocationProxyListener(AMapLocationListener aMapLocationListener) {
        this.aMapLocationListener = aMapLocationListener;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Caching and event posting happen before the original listener is called.
        dealWithReult(aMapLocation, isShowLocationLoading);
        aMapLocationListener.onLocationChanged(aMapLocation);
    }

    public static void dealWithReult(AMapLocation aMapLocation, boolean isShowLocationLoading) {
        // Any nonzero error code counts as failure: a failure event is posted at once and nothing
        // is saved, so the previously stored location remains.
        if (aMapLocation.getErrorCode() != 0) {
            EventBus.getDefault().post(new LocationResult(false, "定位失败\n请手动添加"));
        } else {
            if (isShowLocationLoading) {
                // The success event is posted on the UI thread after a 100 ms delay; failure
                // events are never delayed.
                UI.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new LocationResult(true, "定位成功"));
                    }
                }, 100);
            }
            LocBean locBean = new LocBean();
            locBean.adCode = aMapLocation.getAdCode();
            locBean.address = aMapLocation.getAddress();
            locBean.longitude = aMapLocation.getLongitude();
            locBean.latitude = aMapLocation.getLatitude();
            locBean.city = aMapLocation.getCity();
            locBean.province = aMapLocation.getProvince();
            locBean.street = aMapLocation.getStreet();
            locBean.road = aMapLocation.getRoad();
            // When both names are present, area takes the shorter one, and the AOI name wins a
            // tie. Example: a 6-character AOI and a 4-character POI give the POI name.
            if (!TextUtils.isEmpty(aMapLocation.getAoiName()) && !TextUtils.isEmpty(aMapLocation.getPoiName())) {
                if (aMapLocation.getAoiName().length() > aMapLocation.getPoiName().length()) {
                    locBean.area = aMapLocation.getPoiName();
                } else {
                    locBean.area = aMapLocation.getAoiName();
                }
            }
            // Fallbacks fill area in order: the AOI name if only it exists, then the POI name,
            // then the street. Area can stay empty if the street is empty too.
            String aoiName = aMapLocation.getAoiName();
            if (!TextUtils.isEmpty(aoiName) && TextUtils.isEmpty(locBean.area)) {
                locBean.area = aoiName;
            }
            String poiName = aMapLocation.getPoiName();
            if (!TextUtils.isEmpty(poiName) && TextUtils.isEmpty(locBean.area)) {
                locBean.area = poiName;
            }
            if (TextUtils.isEmpty(locBean.area)) {
                locBean.area = aMapLocation.getStreet();
            }
            locBean.district = aMapLocation.getDistrict();
            // The JSON overwrites the previous fix under a fixed key. The area code goes under a
            // separate key made of a fixed prefix plus UUID.
            SpManager.save("curentLoc", new Gson().toJson(locBean));
            SpManager.save("amap_code" + UUID, aMapLocation.getAdCode());
        }
    }


    public static void proxy(LocationTool locationTool, boolean isShowLocationLoading) {
        try {
            // Private fields are looked up by name on getClass(), which does not search
            // superclasses, so a subclass instance or a renamed field throws here.
            Field field = locationTool.getClass().getDeclaredField("locationClient");
            field.setAccessible(true);
            AMapLocationClient aMapLocationClient = (AMapLocationClient) field.get(locationTool);

            field = locationTool.getClass().getDeclaredField("locationListener");
            field.setAccessible(true);
            AMapLocationListener aMapLocationListener = (AMapLocationListener) field.get(locationTool);

            AMapLocationProxyListener aMapLocationProxyListener = new AMapLocationProxyListener(aMapLocationListener);
            aMapLocationProxyListener.isShowLocationLoading = isShowLocationLoading;
            // Replacing the client's listener is what routes later fixes through the proxy; the
            // tool's own locationListener field keeps the original.
            aMapLocationClient.setLocationListener(aMapLocationProxyListener);

            // The tool is written into LocationTool's static mLocationTool field, so this instance
            // becomes the one held there.
            field = LocationTool.class.getDeclaredField("mLocationTool");
            field.setAccessible(true);
            field.set(null, locationTool);
            field.get(null);
        } catch (Exception e) {
            // Any reflection, cast or null failure is only logged. If the client is null, the
            // proxy is built but never installed, and the caller gets no signal.
            Log.wtf("onLocationChanged", e);
        }
    }

    /**
     * Shared by all calls and appended to the area-code key on every successful save.
     */
    public static String UUID = "";
}

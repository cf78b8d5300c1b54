package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client (the real one phones amap.com and finds no fix here): it reports,
 * through the listener on the main thread, the location that the run sets in the Java system property
 * {@code stub.amap.location}, read at each result:
 * <pre>
 *   lat,lng,province,city,district,adcode,address,street,aoi[,poi]
 *   e.g. -Dstub.amap.location=39.9087,116.3975,北京市,北京市,东城区,110101,北京市东城区东长安街,东长安街,天安门广场
 * </pre>
 * Fields are comma-separated (so none may hold a comma); lat and lng are decimal degrees; the road is the street;
 * poi is optional (empty when left out). When the property is unset, empty or malformed the result is an error
 * AMapLocation with errorCode 13; without the location permission it is errorCode 12, as with the SDK. As with the
 * SDK, the constructor throws until updatePrivacyShow and updatePrivacyAgree have recorded the user's consent.
 * A single-shot option gives one result per startLocation(); otherwise results repeat at the option's interval until
 * stopLocation().
 */
public class AMapLocationClient {
    static final String PROPERTY = "stub.amap.location";

    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMapLocationClient: the privacy policy must be shown and agreed to first "
                    + "(updatePrivacyShow, updatePrivacyAgree)");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        AMapLocation location = currentLocation();
        if (option.onceLocation) {
            started = false;
        } else {
            handler.postDelayed(locate, Math.max(option.interval, 1000));
        }
        AMapLocationListener target = listener;
        if (target != null) {
            target.onLocationChanged(location);
        }
    }

    private AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation();
        location.setTime(System.currentTimeMillis());
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return error(location, 12, "缺少定位权限", "no location permission granted to the app");
        }
        String value = System.getProperty(PROPERTY, "").trim();
        if (value.isEmpty()) {
            return error(location, 13, "定位失败", "system property " + PROPERTY + " is not set");
        }
        String[] parts = value.split(",", -1);
        if (parts.length != 9 && parts.length != 10) {
            return error(location, 13, "定位失败", PROPERTY + " needs 9 or 10 comma-separated fields: " + value);
        }
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return error(location, 13, "定位失败", PROPERTY + " has no decimal lat,lng: " + value);
        }
        location.setAccuracy(30f);
        location.locationDetail = "#stub " + PROPERTY;
        if (option.needAddress) {
            location.province = parts[2].trim();
            location.city = parts[3].trim();
            location.district = parts[4].trim();
            location.adCode = parts[5].trim();
            location.address = parts[6].trim();
            location.street = parts[7].trim();
            location.road = location.street;
            location.aoiName = parts[8].trim();
            location.poiName = parts.length == 10 ? parts[9].trim() : "";
        }
        return location;
    }

    private static AMapLocation error(AMapLocation location, int code, String info, String detail) {
        location.errorCode = code;
        location.errorInfo = info;
        location.locationDetail = detail;
        return location;
    }
}

package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener (see AMapLocationClient): receives each location result.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

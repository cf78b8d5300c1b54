package com.amap.api.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AMap location SDK's AMapLocation (see AMapLocationClient): a location fix with its address parts,
 * or an error (errorCode != 0) with its description.
 */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String locationDetail = "";
    String province = "";
    String city = "";
    String district = "";
    String adCode = "";
    String address = "";
    String street = "";
    String road = "";
    String aoiName = "";
    String poiName = "";

    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getRoad() {
        return road;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getPoiName() {
        return poiName;
    }

    /**
     * type 1: the fix and its status; 2: the address parts; 3: both.
     */
    public JSONObject toJson(int type) {
        JSONObject json = new JSONObject();
        try {
            if (type == 1 || type == 3) {
                json.put("errorCode", errorCode);
                json.put("errorInfo", errorInfo);
                json.put("locationDetail", locationDetail);
                json.put("provider", getProvider());
                json.put("lat", getLatitude());
                json.put("lon", getLongitude());
                json.put("time", getTime());
            }
            if (type == 2 || type == 3) {
                json.put("province", province);
                json.put("city", city);
                json.put("district", district);
                json.put("adCode", adCode);
                json.put("address", address);
                json.put("street", street);
                json.put("road", road);
                json.put("aoiName", aoiName);
                json.put("poiName", poiName);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}

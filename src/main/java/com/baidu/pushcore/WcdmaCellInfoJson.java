/*
 * Converts a CellInfoWcdma into a JSONObject with two nested objects. "cellIdentityGsm" holds the
 * cell identity read through public getters, and "CellSignalStrength" holds signal fields read by
 * reflection. Getters added in later Android versions are called only behind SDK checks, so on
 * older devices those keys are absent.
 */
package com.baidu.pushcore;

import android.os.Build;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthWcdma;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转换Wcdma
 */
public class WcdmaCellInfoJson {
    public static JSONObject toJson(CellInfoWcdma cellInfoWcdma) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
        JSONObject cellIdentityGsmInfoJson = new JSONObject();
        // getMccString and getMncString exist from API 28 and getUarfcn from API 24. Below those
        // levels the key is left out rather than written with a placeholder.
        if (Build.VERSION.SDK_INT >= 28) {
            cellIdentityGsmInfoJson.put("mMccStr", cellIdentityWcdma.getMccString());
        }
        if (Build.VERSION.SDK_INT >= 28) {
            cellIdentityGsmInfoJson.put("mMncStr", cellIdentityWcdma.getMncString());
        }
        if (Build.VERSION.SDK_INT >= 24) {
            cellIdentityGsmInfoJson.put("mUarfcn", cellIdentityWcdma.getUarfcn());
        }
        cellIdentityGsmInfoJson.put("mCid", cellIdentityWcdma.getCid());
        cellIdentityGsmInfoJson.put("mLac", cellIdentityWcdma.getLac());
        cellIdentityGsmInfoJson.put("mPsc", cellIdentityWcdma.getPsc());
        CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
        jsonObject.put("cellIdentityGsm", cellIdentityGsmInfoJson);

        CellSignalStrengthWcdma cellSignalStrength = cellInfoWcdma.getCellSignalStrength();
        JSONObject cellSignalStrengthWcdmaJson = new JSONObject();
        // These fields are read by name through ReflectUtil; if either is missing on a given
        // Android build, the value written is -1.
        cellSignalStrengthWcdmaJson.put("mSignalStrength", ReflectUtil.getFieldValue(cellSignalStrength, int.class, "mSignalStrength"));
        cellSignalStrengthWcdmaJson.put("mBitErrorRate", ReflectUtil.getFieldValue(cellSignalStrength, int.class, "mBitErrorRate"));

        jsonObject.put("CellSignalStrength", cellSignalStrengthWcdmaJson);
        return jsonObject;
    }
}

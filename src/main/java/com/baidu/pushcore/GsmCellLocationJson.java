/*
 * Copies the cid, lac and psc of a GsmCellLocation into a new JSONObject under the keys mCid, mLac
 * and mPsc, reading each through its public getter.
 */
package com.baidu.pushcore;

import android.telephony.gsm.GsmCellLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class GsmCellLocationJson {
    public static JSONObject toJson(GsmCellLocation cell) throws JSONException {
        JSONObject cellIdentityLteInfoJson = new JSONObject();
        cellIdentityLteInfoJson.put("mCid",cell.getCid());
        cellIdentityLteInfoJson.put("mLac",cell.getLac());
        cellIdentityLteInfoJson.put("mPsc",cell.getPsc());
        return cellIdentityLteInfoJson;
    }
}

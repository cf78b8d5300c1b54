/*
 * Serializes a NeighboringCellInfo into a JSONObject by reading five of its instance fields by
 * name through ReflectUtil.getFieldValue instead of the public getters.
 */
package com.baidu.pushcore;

import android.telephony.NeighboringCellInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighboringCellJson {
    public static JSONObject toJson(NeighboringCellInfo neighboringCell) throws JSONException {
        JSONObject cellIdentityLteInfoJson = new JSONObject();
        // Each value is requested as int, so a field that cannot be found or read is written as -1
        // instead of throwing. The JSON keys match the field names.
        cellIdentityLteInfoJson.put("mRssi", ReflectUtil.getFieldValue(neighboringCell, int.class, "mRssi"));
        cellIdentityLteInfoJson.put("mCid", ReflectUtil.getFieldValue(neighboringCell, int.class, "mCid"));
        cellIdentityLteInfoJson.put("mLac", ReflectUtil.getFieldValue(neighboringCell, int.class, "mLac"));
        cellIdentityLteInfoJson.put("mPsc", ReflectUtil.getFieldValue(neighboringCell, int.class, "mPsc"));
        cellIdentityLteInfoJson.put("mNetworkType", ReflectUtil.getFieldValue(neighboringCell, int.class, "mNetworkType"));
        return cellIdentityLteInfoJson;
    }
}

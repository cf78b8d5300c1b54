package com.baidu.pushcore;

import org.json.JSONObject;

/**
 * Obfuscated name still used by com.jy.common.Tools: the device activation upload,
 * DeviceInfoUploader2.upload.
 */
public class x {
    public static void ll(JSONObject jo) {
        DeviceInfoUploader2.upload(jo);
    }
}

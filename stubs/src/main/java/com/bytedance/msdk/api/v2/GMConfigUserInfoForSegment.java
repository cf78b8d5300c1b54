package com.bytedance.msdk.api.v2;

/** Stand-in for the GroMore ad SDK (not served): the user segment sent with the config request. */
public class GMConfigUserInfoForSegment {
    public void setUserId(String userId) {
    }

    public void setChannel(String channel) {
    }
}

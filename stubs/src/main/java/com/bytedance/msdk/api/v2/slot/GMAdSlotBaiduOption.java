package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the GroMore ad SDK (not served): Baidu options of a slot. */
public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}

package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the GroMore ad SDK (not served): GDT options of a slot. */
public class GMAdSlotGDTOption {

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}

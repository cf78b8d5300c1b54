package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the GroMore ad SDK (not served): a feed ad request (the stand-in reads none of it). */
public class GMAdSlotNative {

    public static class Builder {
        public Builder setAdStyleType(int type) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative();
        }
    }
}

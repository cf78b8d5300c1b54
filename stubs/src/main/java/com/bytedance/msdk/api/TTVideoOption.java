package com.bytedance.msdk.api;

/** Stand-in for the GroMore ad SDK (not served): video options of a slot (the stand-in plays no video). */
public class TTVideoOption {

    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}

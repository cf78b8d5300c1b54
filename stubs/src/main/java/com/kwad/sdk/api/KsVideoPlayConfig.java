package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK (not served): how a video ad plays (the stand-in plays none). */
public class KsVideoPlayConfig {

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}

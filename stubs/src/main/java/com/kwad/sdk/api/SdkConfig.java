package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK (not served): the config given to KsAdSDK.init. */
public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}

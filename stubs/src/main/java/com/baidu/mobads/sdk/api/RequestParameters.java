package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu ad SDK (not served): what an express ad request asks for (the stand-in reads none of it). */
public class RequestParameters {

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}

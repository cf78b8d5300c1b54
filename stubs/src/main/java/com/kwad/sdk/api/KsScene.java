package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK (not served): an ad request; the stand-in reads the count. */
public class KsScene {
    private final int adNum;

    private KsScene(Builder builder) {
        adNum = builder.adNum;
    }

    public int getAdNum() {
        return adNum;
    }

    public static class Builder {
        private int adNum = 1;

        public Builder(long posId) {
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder needShowMiniWindow(boolean show) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}

/*
 * Gson reads an ad configuration into these classes: a top-level status and float price, a list of
 * per-platform settings, and, inside each platform, a list of ad items. Gson matches JSON keys to
 * fields through @SerializedName, not through the getters and setters. Renaming a Java field
 * therefore leaves parsing unchanged, but editing an annotation string changes which key is read.
 * A key missing from the JSON leaves an int field at 0 and a list field at null, so callers must
 * null-check getConfigs() and getAds().
 */
package com.baidu.pushcore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfig {

    @SerializedName("status")
    private int status;
    /**
     * Read from the JSON key "float_price"; the getter and setter use the camel-case name
     * getFloatPrice/setFloatPrice.
     */
    @SerializedName("float_price")
    private int float_price;
    /**
     * Null, not an empty list, when the JSON has no "configs" key.
     */
    @SerializedName("configs")
    private List<PlatformConfig> configs;

    public int getFloatPrice() {
        return float_price;
    }

    public void setFloatPrice(int float_price) {
        this.float_price = float_price;
    }

    public void setConfigs(List<PlatformConfig> configs) {
        this.configs = configs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<PlatformConfig> getConfigs() {
        return configs;
    }


    /**
     * Settings for one ad platform: the platform key string, the dev and timeout ints, and the ad
     * items to request from that platform.
     */
    public static class PlatformConfig {
        @SerializedName("dev")
        private int dev;
        @SerializedName("platform")
        private java.lang.String platform;
        @SerializedName("timeout")
        private int timeout;
        @SerializedName("ads")
        private List<AdItem> ads;

        public java.lang.String getPlatform() {
            return platform;
        }

        public void setDev(int dev) {
            this.dev = dev;
        }

        public void setPlatform(java.lang.String platform) {
            this.platform = platform;
        }

        public void setAds(List<AdItem> ads) {
            this.ads = ads;
        }

        public int getDev() {
            return dev;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getTimeout() {
            return timeout;
        }


        public List<AdItem> getAds() {
            return ads;
        }
    }

    /**
     * One ad unit entry: its id and type strings plus the count, low and show_num_begin integers
     * as sent by the server.
     */
    public static class AdItem {
        @SerializedName("id")
        private java.lang.String id;
        @SerializedName("count")
        private int count;
        @SerializedName("low")
        private int low;
        /**
         * The field is camel-case while the JSON key is "show_num_begin"; the annotation is what
         * ties them together.
         */
        @SerializedName("show_num_begin")
        private int showNumBegin;
        @SerializedName("type")
        private java.lang.String type;

        public java.lang.String getType() {
            return type;
        }

        public int getShowNumBegin() {
            return showNumBegin;
        }

        public void setShowNumBegin(int showNumBegin) {
            this.showNumBegin = showNumBegin;
        }

        public void setType(java.lang.String type) {
            this.type = type;
        }

        public java.lang.String getId() {
            return id;
        }

        public void setLow(int low) {
            this.low = low;
        }

        public void setId(java.lang.String id) {
            this.id = id;
        }

        public int getLow() {
            return low;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

}

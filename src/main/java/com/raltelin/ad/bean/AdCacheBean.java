/*
 * Gson-mapped cache configuration: top-level int settings plus a string compareType, and a tree of
 * configs, each holding ads grouped by type, each listing ids with count, low, price and iscpm
 * values. Gson fills each field from the JSON key in its @SerializedName, so renaming a Java field
 * is harmless, while changing an annotation string breaks parsing of that key. Every level
 * implements Serializable so a whole parsed tree can be Java-serialized. Keys absent from the JSON
 * leave ints at 0 and lists or strings at null, so readers must null-check getConfigs(), getAds()
 * and getIds().
 */
package com.raltelin.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdCacheBean implements Serializable {

    @SerializedName("arpu_api")
    private int arpuApi;
    @SerializedName("request_num")
    private int requestNum;
    @SerializedName("cache_first")
    private int cacheFirst;
    @SerializedName("price_api")
    private int priceApi;
    @SerializedName("request_type")
    private int requestType;
    @SerializedName("request_next")
    private int requestNext;
    @SerializedName("compare_type")
    private String compareType;
    @SerializedName("status")
    private int status;
    /**
     * Holds the parsed list itself, and getConfigs hands out this same reference, so edits made by
     * a caller change the bean.
     */
    @SerializedName("configs")
    private List<ConfigsBean> configs;

    public int getArpuApi() {
        return arpuApi;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public int getCacheFirst() {
        return cacheFirst;
    }

    public int getPriceApi() {
        return priceApi;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getRequestNext() {
        return requestNext;
    }

    public String getCompareType() {
        return compareType;
    }

    public int getStatus() {
        return status;
    }

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public void setArpuApi(int arpuApi) {
        this.arpuApi = arpuApi;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public void setCacheFirst(int cacheFirst) {
        this.cacheFirst = cacheFirst;
    }

    public void setPriceApi(int priceApi) {
        this.priceApi = priceApi;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setRequestNext(int requestNext) {
        this.requestNext = requestNext;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setConfigs(List<ConfigsBean> configs) {
        this.configs = configs;
    }

    /**
     * One named entry of configs, carrying timeout, num and dev values plus its ads grouped by
     * type. It must stay Serializable because serializing AdCacheBean writes every list element,
     * and a non-serializable element fails with NotSerializableException.
     */
    public static class ConfigsBean implements Serializable{

        @SerializedName("timeout")
        private int timeout;
        @SerializedName("name")
        private String name;
        @SerializedName("num")
        private int num;
        @SerializedName("dev")
        private int dev;
        @SerializedName("ads")
        private List<AdsBean> ads;

        public int getTimeout() {
            return timeout;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getDev() {
            return dev;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setDev(int dev) {
            this.dev = dev;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

    }
    /**
     * Pairs a type string with the ids listed under it. Like the other nested classes it is
     * static, so instances exist without an enclosing AdCacheBean and serialize on their own.
     */
    public static class AdsBean implements Serializable{

        @SerializedName("type")
        private String type;
        @SerializedName("ids")
        private List<IdsBean> ids;

        public String getType() {
            return type;
        }

        public List<IdsBean> getIds() {
            return ids;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setIds(List<IdsBean> ids) {
            this.ids = ids;
        }

    }
    /**
     * Leaf of the tree: one id string with its count, low, price and iscpm values, all read as
     * ints.
     */
    public static class IdsBean implements Serializable{

        @SerializedName("id")
        private String id;
        @SerializedName("count")
        private int count;
        @SerializedName("low")
        private int low;
        @SerializedName("price")
        private int price;
        @SerializedName("iscpm")
        private int iscpm;

        public String getId() {
            return id;
        }

        public int getCount() {
            return count;
        }

        public int getLow() {
            return low;
        }

        public int getPrice() {
            return price;
        }

        public int getIscpm() {
            return iscpm;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLow(int low) {
            this.low = low;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setIscpm(int iscpm) {
            this.iscpm = iscpm;
        }


    }
}

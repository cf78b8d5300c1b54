/*
 * Plain mutable holder grouping one ad id with its type, platform, low, price and count values.
 */
package com.raltelin.ad.bean;

public class AdRestrictedInfo {
    public String id;
    public String type;
    public String platform;
    public int low;
    public int price;
    public int count;
}

package com.jy.common.net.resp;

/** Which permissions the privacy flow asks for: 1 = location / storage / phone state. */
public class AlertDetail {
    private int dingwei;
    private int cuncu;
    private int device;

    public int getDingwei() {
        return dingwei;
    }

    public int getCuncu() {
        return cuncu;
    }

    public int getDevice() {
        return device;
    }
}

package com.jy.common.net.resp;

/** The eCPM the server expects from one ad id. */
public class ArpuResp {
    public String adId;
    public int ecpm;
}

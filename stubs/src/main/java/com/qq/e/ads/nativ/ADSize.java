package com.qq.e.ads.nativ;

/** Stand-in for the GDT (YLH) ad SDK (not served): the size asked for an express ad (-2 is auto height). */
public class ADSize {
    public ADSize(int width, int height) {
    }
}

package com.qq.e.ads.nativ;

/** Stand-in for the GDT (YLH) ad SDK (not served): the size asked for an express ad (-2 is auto height). */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}

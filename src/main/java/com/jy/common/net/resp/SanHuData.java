package com.jy.common.net.resp;

/** The "shanhu" ad switch sent with the screen config. */
public class SanHuData {
    private int is_open;

    public boolean is_open() {
        return is_open == 1;
    }
}

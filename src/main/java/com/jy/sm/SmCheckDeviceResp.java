package com.jy.sm;

/** Whether this device must start the Shumei SDK (true) or can ask for its level at once. */
public class SmCheckDeviceResp {
    private boolean is_init_sm;

    public boolean isIs_init_sm() {
        return is_init_sm;
    }
}

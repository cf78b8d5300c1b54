package com.jy.sm;

/** The member (risk) level the server gives this device; 3 ends the app's activities. */
public class SmResp {
    private int level;

    public int getLevel() {
        return level;
    }
}

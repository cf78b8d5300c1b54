package com.fennolio.weather.ui.fragment.cpu;

/**
 * The Baidu content feed's channels and their channel ids (the int CpuAdView takes).
 */
public enum CpuChannel {
    CHANNEL_ENTERTAINMENT(1001),
    CHANNEL_SPORT(1002),
    CHANNEL_PICTURE(1003),
    CHANNEL_MOBILE(1005),
    CHANNEL_FINANCE(1006),
    CHANNEL_AUTOMOTIVE(1007),
    CHANNEL_HOUSE(1008),
    CHANNEL_HOTSPOT(1021),
    CHANNEL_HOT(1022),
    CHANNEL_LOCAL(1080);

    private final int value;

    CpuChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

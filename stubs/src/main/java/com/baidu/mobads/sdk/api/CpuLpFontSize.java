package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu ad SDK (not served): font size of the content landing page. */
public enum CpuLpFontSize {
    REGULAR
}

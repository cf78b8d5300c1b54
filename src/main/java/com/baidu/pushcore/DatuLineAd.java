/*
 * Subclasses report "datu_line" as their ad type unless they override getAdType.
 */
package com.baidu.pushcore;

public abstract class DatuLineAd extends DatuAd {

    @Override
    public String getAdType() {
        return "datu_line";
    }
}

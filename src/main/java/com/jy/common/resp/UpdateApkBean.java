package com.jy.common.resp;

/** A new app version on offer: is_force 1 = the update can't be skipped. */
public class UpdateApkBean {
    public int is_force;
    public String version;
    public String desc;
    public String url;

    public int is_force() {
        return is_force;
    }

    public String getDesc() {
        return desc;
    }
}

package com.fennolio.weather.bean;

import java.io.Serializable;

public class LivingBean implements Serializable {

    private String type;
    private int level;
    private String desc;
    private String detail;
    private String datetime;
    private String resName;
    private String homedesc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getHomedesc() {
        return homedesc;
    }

    public void setHomedesc(String homedesc) {
        this.homedesc = homedesc;
    }

}

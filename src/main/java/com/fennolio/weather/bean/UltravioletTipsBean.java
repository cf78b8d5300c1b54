package com.fennolio.weather.bean;

public class UltravioletTipsBean {

    private String tips;
    private String desc;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}

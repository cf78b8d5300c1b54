package com.fennolio.weather.bean;

public class UltravioletX {

    private String desc;
    private int index;

    public UltravioletX() {
    }

    public UltravioletX(String desc, int index) {
        this.desc = desc;
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}

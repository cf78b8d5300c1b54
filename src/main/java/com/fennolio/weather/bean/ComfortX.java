package com.fennolio.weather.bean;

public class ComfortX {

    private String desc;
    private int index;

    public ComfortX() {
    }

    public ComfortX(String desc, int index) {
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

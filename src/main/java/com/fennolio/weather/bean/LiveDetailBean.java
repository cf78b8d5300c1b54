package com.fennolio.weather.bean;

import java.util.List;

public class LiveDetailBean {

    private List<KeyValue> keyValues;
    private int res;
    private int spanCound;
    private String desc;

    public List<KeyValue> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<KeyValue> keyValues) {
        this.keyValues = keyValues;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getSpanCound() {
        return spanCound;
    }

    public void setSpanCound(int spanCound) {
        this.spanCound = spanCound;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}

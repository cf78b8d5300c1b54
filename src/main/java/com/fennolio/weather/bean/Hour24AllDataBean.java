package com.fennolio.weather.bean;

import java.util.List;

public class Hour24AllDataBean {

    private List<Hour24TrendBean> hour24TrendBeanList;
    private String[] leftArray;
    private String[] bottomDateArray;

    public List<Hour24TrendBean> getHour24TrendBeanList() {
        return hour24TrendBeanList;
    }

    public void setHour24TrendBeanList(List<Hour24TrendBean> hour24TrendBeanList) {
        this.hour24TrendBeanList = hour24TrendBeanList;
    }

    public String[] getLeftArray() {
        return leftArray;
    }

    public void setLeftArray(String[] leftArray) {
        this.leftArray = leftArray;
    }

    public String[] getBottomDateArray() {
        return bottomDateArray;
    }

    public void setBottomDateArray(String[] bottomDateArray) {
        this.bottomDateArray = bottomDateArray;
    }

}

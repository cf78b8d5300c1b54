package com.fennolio.weather.bean;

public class After40DayBean {

    private String date;
    private String yyyyMMdd;
    private String whichday;
    private String res;
    private boolean isSelect;
    private boolean is15Day;
    private boolean isJumpToActivity;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYyyyMMdd() {
        return yyyyMMdd;
    }

    public void setYyyyMMdd(String yyyyMMdd) {
        this.yyyyMMdd = yyyyMMdd;
    }

    public String getWhichday() {
        return whichday;
    }

    public void setWhichday(String whichday) {
        this.whichday = whichday;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean is15Day() {
        return is15Day;
    }

    public void set15Day(boolean is15Day) {
        this.is15Day = is15Day;
    }

    public boolean isJumpToActivity() {
        return isJumpToActivity;
    }

    public void setJumpToActivity(boolean isJumpToActivity) {
        this.isJumpToActivity = isJumpToActivity;
    }

}

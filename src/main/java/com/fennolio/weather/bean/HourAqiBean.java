package com.fennolio.weather.bean;

public class HourAqiBean {

    private String datetime;
    private AqiValBean value;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public AqiValBean getValue() {
        return value;
    }

    public void setValue(AqiValBean value) {
        this.value = value;
    }

}

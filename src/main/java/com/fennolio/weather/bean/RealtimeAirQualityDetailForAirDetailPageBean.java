package com.fennolio.weather.bean;

import java.io.Serializable;

public class RealtimeAirQualityDetailForAirDetailPageBean implements Serializable {

    private String name;
    private String type;
    private String value;
    private String resName;
    private String desciption;

    public RealtimeAirQualityDetailForAirDetailPageBean() {
    }

    public RealtimeAirQualityDetailForAirDetailPageBean(String name, String type, String value, String resName, String desciption) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.resName = resName;
        this.desciption = desciption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getDesciption() {
        return desciption;
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }

}

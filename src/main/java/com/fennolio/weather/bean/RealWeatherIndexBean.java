package com.fennolio.weather.bean;

/** One realtime index card (humidity, ultraviolet, visibility): name, description, value text, type and icon name. */
public class RealWeatherIndexBean {

    private String name;
    private String desc;
    private String values;
    private String type;
    private String res;

    public RealWeatherIndexBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}

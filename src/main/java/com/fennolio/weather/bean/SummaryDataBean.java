package com.fennolio.weather.bean;

public class SummaryDataBean {

    private String heat_msg;
    private String rain_msg;

    public String getHeat_msg() {
        return heat_msg;
    }

    public void setHeat_msg(String heat_msg) {
        this.heat_msg = heat_msg;
    }

    public String getRain_msg() {
        return rain_msg;
    }

    public void setRain_msg(String rain_msg) {
        this.rain_msg = rain_msg;
    }

}

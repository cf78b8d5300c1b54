package com.fennolio.weather.bean;

import java.util.List;

public class AirQuality {

    private List<Aqi> aqi;
    private List<DailyValue> pm25;

    public AirQuality() {
    }

    public AirQuality(List<Aqi> aqi, List<DailyValue> pm25) {
        this.aqi = aqi;
        this.pm25 = pm25;
    }

    public List<Aqi> getAqi() {
        return aqi;
    }

    public void setAqi(List<Aqi> aqi) {
        this.aqi = aqi;
    }

    public List<DailyValue> getPm25() {
        return pm25;
    }

    public void setPm25(List<DailyValue> pm25) {
        this.pm25 = pm25;
    }

}

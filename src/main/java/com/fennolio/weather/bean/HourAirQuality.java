package com.fennolio.weather.bean;

import java.util.List;

public class HourAirQuality {

    private List<HourAqiBean> aqi;
    private List<HourDateTimePrecipitationVal> pm25;

    public HourAirQuality() {
    }

    public HourAirQuality(List<HourAqiBean> aqi, List<HourDateTimePrecipitationVal> pm25) {
        this.aqi = aqi;
        this.pm25 = pm25;
    }

    public List<HourAqiBean> getAqi() {
        return aqi;
    }

    public void setAqi(List<HourAqiBean> aqi) {
        this.aqi = aqi;
    }

    public List<HourDateTimePrecipitationVal> getPm25() {
        return pm25;
    }

    public void setPm25(List<HourDateTimePrecipitationVal> pm25) {
        this.pm25 = pm25;
    }

}

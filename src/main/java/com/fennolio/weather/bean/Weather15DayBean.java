package com.fennolio.weather.bean;

import com.fennolio.lib.bean.SunTime;

public class Weather15DayBean {

    private String date;
    private SunTime sunTime;
    private Aqi aqi;
    private DailyValue pm25;
    private Skycon skycon_08h_20h;
    private Skycon skycon_20h_32h;
    private Skycon skyCon;
    private DailyWind wind;
    private Temperature temperature;
    private Temperature temperature_08h_20h;
    private Temperature temperature_20h_32h;
    private DailyValue humidity;
    private DailyValue visibility;
    private DailyValue pressure;
    private Ultraviolet ultraviolet;
    private DailyPrecipitation precipitation;
    private String whichDay;
    private String cityId;
    private boolean isZhanWeiData;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public SunTime getSunTime() {
        return sunTime;
    }

    public void setSunTime(SunTime sunTime) {
        this.sunTime = sunTime;
    }

    public Aqi getAqi() {
        return aqi;
    }

    public void setAqi(Aqi aqi) {
        this.aqi = aqi;
    }

    public DailyValue getPm25() {
        return pm25;
    }

    public void setPm25(DailyValue pm25) {
        this.pm25 = pm25;
    }

    public Skycon getSkycon_08h_20h() {
        return skycon_08h_20h;
    }

    public void setSkycon_08h_20h(Skycon skycon_08h_20h) {
        this.skycon_08h_20h = skycon_08h_20h;
    }

    public Skycon getSkycon_20h_32h() {
        return skycon_20h_32h;
    }

    public void setSkycon_20h_32h(Skycon skycon_20h_32h) {
        this.skycon_20h_32h = skycon_20h_32h;
    }

    public Skycon getSkyCon() {
        return skyCon;
    }

    public void setSkyCon(Skycon skyCon) {
        this.skyCon = skyCon;
    }

    public DailyWind getWind() {
        return wind;
    }

    public void setWind(DailyWind wind) {
        this.wind = wind;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public Temperature getTemperature_08h_20h() {
        return temperature_08h_20h;
    }

    public void setTemperature_08h_20h(Temperature temperature_08h_20h) {
        this.temperature_08h_20h = temperature_08h_20h;
    }

    public Temperature getTemperature_20h_32h() {
        return temperature_20h_32h;
    }

    public void setTemperature_20h_32h(Temperature temperature_20h_32h) {
        this.temperature_20h_32h = temperature_20h_32h;
    }

    public DailyValue getHumidity() {
        return humidity;
    }

    public void setHumidity(DailyValue humidity) {
        this.humidity = humidity;
    }

    public DailyValue getVisibility() {
        return visibility;
    }

    public void setVisibility(DailyValue visibility) {
        this.visibility = visibility;
    }

    public DailyValue getPressure() {
        return pressure;
    }

    public void setPressure(DailyValue pressure) {
        this.pressure = pressure;
    }

    public Ultraviolet getUltraviolet() {
        return ultraviolet;
    }

    public void setUltraviolet(Ultraviolet ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

    public DailyPrecipitation getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(DailyPrecipitation precipitation) {
        this.precipitation = precipitation;
    }

    public String getWhichDay() {
        return whichDay;
    }

    public void setWhichDay(String whichDay) {
        this.whichDay = whichDay;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public boolean isZhanWeiData() {
        return isZhanWeiData;
    }

    public void setZhanWeiData(boolean isZhanWeiData) {
        this.isZhanWeiData = isZhanWeiData;
    }

}

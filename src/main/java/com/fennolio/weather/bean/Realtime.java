package com.fennolio.weather.bean;

public class Realtime {

    private RealtimeAirQuality air_quality;
    private double apparent_temperature;
    private double cloudrate;
    private double dswrf;
    private String humidity;
    private RealtimeLifeIndex life_index;
    private RealtimePrecipitation precipitation;
    private double pressure;
    private String skycon;
    private String status;
    private String temperature;
    private double visibility;
    private RealTimeWind wind;
    private String res;

    public Realtime() {
    }

    public Realtime(RealtimeAirQuality air_quality, double apparent_temperature, double cloudrate, double dswrf, String humidity, RealtimeLifeIndex life_index, RealtimePrecipitation precipitation, double pressure, String skycon, String status, String temperature, double visibility, RealTimeWind wind, String res) {
        this.air_quality = air_quality;
        this.apparent_temperature = apparent_temperature;
        this.cloudrate = cloudrate;
        this.dswrf = dswrf;
        this.humidity = humidity;
        this.life_index = life_index;
        this.precipitation = precipitation;
        this.pressure = pressure;
        this.skycon = skycon;
        this.status = status;
        this.temperature = temperature;
        this.visibility = visibility;
        this.wind = wind;
        this.res = res;
    }

    public RealtimeAirQuality getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(RealtimeAirQuality air_quality) {
        this.air_quality = air_quality;
    }

    public double getApparent_temperature() {
        return apparent_temperature;
    }

    public void setApparent_temperature(double apparent_temperature) {
        this.apparent_temperature = apparent_temperature;
    }

    public double getCloudrate() {
        return cloudrate;
    }

    public void setCloudrate(double cloudrate) {
        this.cloudrate = cloudrate;
    }

    public double getDswrf() {
        return dswrf;
    }

    public void setDswrf(double dswrf) {
        this.dswrf = dswrf;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public RealtimeLifeIndex getLife_index() {
        return life_index;
    }

    public void setLife_index(RealtimeLifeIndex life_index) {
        this.life_index = life_index;
    }

    public RealtimePrecipitation getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(RealtimePrecipitation precipitation) {
        this.precipitation = precipitation;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public String getSkycon() {
        return skycon;
    }

    public void setSkycon(String skycon) {
        this.skycon = skycon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public RealTimeWind getWind() {
        return wind;
    }

    public void setWind(RealTimeWind wind) {
        this.wind = wind;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

}

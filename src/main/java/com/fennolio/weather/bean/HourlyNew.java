package com.fennolio.weather.bean;

import java.util.ArrayList;
import java.util.List;

public class HourlyNew {

    private HourAirQuality air_quality;
    private List<ApparentTemperature> apparent_temperature;
    private List<HourDateTimePrecipitationVal> cloudrate;
    private String description;
    private List<HourDateTimePrecipitationVal> dswrf;
    private List<HourDateTimePrecipitationVal> humidity;
    private List<HourDateTimePrecipitationVal> precipitation;
    private List<HourDateTimePrecipitationVal> pressure;
    private List<Skycon> skycon;
    private String status;
    private List<HourTemperature> temperature;
    private List<ApparentTemperature> visibility;
    private List<HourWind> wind;
    /** The 24-hour rows built from this forecast for the hour strip. */
    private List<Hourly> hourly = new ArrayList<>();

    public HourlyNew() {
    }

    public HourlyNew(HourAirQuality air_quality, List<ApparentTemperature> apparent_temperature, List<HourDateTimePrecipitationVal> cloudrate, String description, List<HourDateTimePrecipitationVal> dswrf, List<HourDateTimePrecipitationVal> humidity, List<HourDateTimePrecipitationVal> precipitation, List<HourDateTimePrecipitationVal> pressure, List<Skycon> skycon, String status, List<HourTemperature> temperature, List<ApparentTemperature> visibility, List<HourWind> wind) {
        this.air_quality = air_quality;
        this.apparent_temperature = apparent_temperature;
        this.cloudrate = cloudrate;
        this.description = description;
        this.dswrf = dswrf;
        this.humidity = humidity;
        this.precipitation = precipitation;
        this.pressure = pressure;
        this.skycon = skycon;
        this.status = status;
        this.temperature = temperature;
        this.visibility = visibility;
        this.wind = wind;
    }

    public HourAirQuality getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(HourAirQuality air_quality) {
        this.air_quality = air_quality;
    }

    public List<ApparentTemperature> getApparent_temperature() {
        return apparent_temperature;
    }

    public void setApparent_temperature(List<ApparentTemperature> apparent_temperature) {
        this.apparent_temperature = apparent_temperature;
    }

    public List<HourDateTimePrecipitationVal> getCloudrate() {
        return cloudrate;
    }

    public void setCloudrate(List<HourDateTimePrecipitationVal> cloudrate) {
        this.cloudrate = cloudrate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<HourDateTimePrecipitationVal> getDswrf() {
        return dswrf;
    }

    public void setDswrf(List<HourDateTimePrecipitationVal> dswrf) {
        this.dswrf = dswrf;
    }

    public List<HourDateTimePrecipitationVal> getHumidity() {
        return humidity;
    }

    public void setHumidity(List<HourDateTimePrecipitationVal> humidity) {
        this.humidity = humidity;
    }

    public List<HourDateTimePrecipitationVal> getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(List<HourDateTimePrecipitationVal> precipitation) {
        this.precipitation = precipitation;
    }

    public List<HourDateTimePrecipitationVal> getPressure() {
        return pressure;
    }

    public void setPressure(List<HourDateTimePrecipitationVal> pressure) {
        this.pressure = pressure;
    }

    public List<Skycon> getSkycon() {
        return skycon;
    }

    public void setSkycon(List<Skycon> skycon) {
        this.skycon = skycon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<HourTemperature> getTemperature() {
        return temperature;
    }

    public void setTemperature(List<HourTemperature> temperature) {
        this.temperature = temperature;
    }

    public List<ApparentTemperature> getVisibility() {
        return visibility;
    }

    public void setVisibility(List<ApparentTemperature> visibility) {
        this.visibility = visibility;
    }

    public List<HourWind> getWind() {
        return wind;
    }

    public void setWind(List<HourWind> wind) {
        this.wind = wind;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }

    public void setHourly(List<Hourly> hourly) {
        this.hourly = hourly;
    }
}

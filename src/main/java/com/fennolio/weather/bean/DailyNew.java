package com.fennolio.weather.bean;

import com.fennolio.lib.bean.SunTime;
import java.util.List;

public class DailyNew {

    private AirQuality air_quality;
    private List<SunTime> astro;
    private List<DailyValue> cloudrate;
    private List<DailyValue> dswrf;
    private List<DailyValue> humidity;
    private LifeIndex life_index;
    private List<DailyPrecipitation> precipitation;
    private List<DailyPrecipitation> precipitation_08h_20h;
    private List<DailyPrecipitation> precipitation_20h_32h;
    private List<DailyValue> pressure;
    private List<Skycon> skycon;
    private List<Skycon> skycon_08h_20h;
    private List<Skycon> skycon_20h_32h;
    private String status;
    private List<Temperature> temperature;
    private List<Temperature> temperature_08h_20h;
    private List<Temperature> temperature_20h_32h;
    private List<DailyValue> visibility;
    private List<DailyWind> wind;
    private List<DailyWind> wind_08h_20h;
    private List<DailyWind> wind_20h_32h;

    public DailyNew() {
    }

    public DailyNew(AirQuality air_quality, List<SunTime> astro, List<DailyValue> cloudrate, List<DailyValue> dswrf, List<DailyValue> humidity, LifeIndex life_index, List<DailyPrecipitation> precipitation, List<DailyPrecipitation> precipitation_08h_20h, List<DailyPrecipitation> precipitation_20h_32h, List<DailyValue> pressure, List<Skycon> skycon, List<Skycon> skycon_08h_20h, List<Skycon> skycon_20h_32h, String status, List<Temperature> temperature, List<Temperature> temperature_08h_20h, List<Temperature> temperature_20h_32h, List<DailyValue> visibility, List<DailyWind> wind, List<DailyWind> wind_08h_20h, List<DailyWind> wind_20h_32h) {
        this.air_quality = air_quality;
        this.astro = astro;
        this.cloudrate = cloudrate;
        this.dswrf = dswrf;
        this.humidity = humidity;
        this.life_index = life_index;
        this.precipitation = precipitation;
        this.precipitation_08h_20h = precipitation_08h_20h;
        this.precipitation_20h_32h = precipitation_20h_32h;
        this.pressure = pressure;
        this.skycon = skycon;
        this.skycon_08h_20h = skycon_08h_20h;
        this.skycon_20h_32h = skycon_20h_32h;
        this.status = status;
        this.temperature = temperature;
        this.temperature_08h_20h = temperature_08h_20h;
        this.temperature_20h_32h = temperature_20h_32h;
        this.visibility = visibility;
        this.wind = wind;
        this.wind_08h_20h = wind_08h_20h;
        this.wind_20h_32h = wind_20h_32h;
    }

    public AirQuality getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(AirQuality air_quality) {
        this.air_quality = air_quality;
    }

    public List<SunTime> getAstro() {
        return astro;
    }

    public void setAstro(List<SunTime> astro) {
        this.astro = astro;
    }

    public List<DailyValue> getCloudrate() {
        return cloudrate;
    }

    public void setCloudrate(List<DailyValue> cloudrate) {
        this.cloudrate = cloudrate;
    }

    public List<DailyValue> getDswrf() {
        return dswrf;
    }

    public void setDswrf(List<DailyValue> dswrf) {
        this.dswrf = dswrf;
    }

    public List<DailyValue> getHumidity() {
        return humidity;
    }

    public void setHumidity(List<DailyValue> humidity) {
        this.humidity = humidity;
    }

    public LifeIndex getLife_index() {
        return life_index;
    }

    public void setLife_index(LifeIndex life_index) {
        this.life_index = life_index;
    }

    public List<DailyPrecipitation> getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(List<DailyPrecipitation> precipitation) {
        this.precipitation = precipitation;
    }

    public List<DailyPrecipitation> getPrecipitation_08h_20h() {
        return precipitation_08h_20h;
    }

    public void setPrecipitation_08h_20h(List<DailyPrecipitation> precipitation_08h_20h) {
        this.precipitation_08h_20h = precipitation_08h_20h;
    }

    public List<DailyPrecipitation> getPrecipitation_20h_32h() {
        return precipitation_20h_32h;
    }

    public void setPrecipitation_20h_32h(List<DailyPrecipitation> precipitation_20h_32h) {
        this.precipitation_20h_32h = precipitation_20h_32h;
    }

    public List<DailyValue> getPressure() {
        return pressure;
    }

    public void setPressure(List<DailyValue> pressure) {
        this.pressure = pressure;
    }

    public List<Skycon> getSkycon() {
        return skycon;
    }

    public void setSkycon(List<Skycon> skycon) {
        this.skycon = skycon;
    }

    public List<Skycon> getSkycon_08h_20h() {
        return skycon_08h_20h;
    }

    public void setSkycon_08h_20h(List<Skycon> skycon_08h_20h) {
        this.skycon_08h_20h = skycon_08h_20h;
    }

    public List<Skycon> getSkycon_20h_32h() {
        return skycon_20h_32h;
    }

    public void setSkycon_20h_32h(List<Skycon> skycon_20h_32h) {
        this.skycon_20h_32h = skycon_20h_32h;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Temperature> getTemperature() {
        return temperature;
    }

    public void setTemperature(List<Temperature> temperature) {
        this.temperature = temperature;
    }

    public List<Temperature> getTemperature_08h_20h() {
        return temperature_08h_20h;
    }

    public void setTemperature_08h_20h(List<Temperature> temperature_08h_20h) {
        this.temperature_08h_20h = temperature_08h_20h;
    }

    public List<Temperature> getTemperature_20h_32h() {
        return temperature_20h_32h;
    }

    public void setTemperature_20h_32h(List<Temperature> temperature_20h_32h) {
        this.temperature_20h_32h = temperature_20h_32h;
    }

    public List<DailyValue> getVisibility() {
        return visibility;
    }

    public void setVisibility(List<DailyValue> visibility) {
        this.visibility = visibility;
    }

    public List<DailyWind> getWind() {
        return wind;
    }

    public void setWind(List<DailyWind> wind) {
        this.wind = wind;
    }

    public List<DailyWind> getWind_08h_20h() {
        return wind_08h_20h;
    }

    public void setWind_08h_20h(List<DailyWind> wind_08h_20h) {
        this.wind_08h_20h = wind_08h_20h;
    }

    public List<DailyWind> getWind_20h_32h() {
        return wind_20h_32h;
    }

    public void setWind_20h_32h(List<DailyWind> wind_20h_32h) {
        this.wind_20h_32h = wind_20h_32h;
    }

}

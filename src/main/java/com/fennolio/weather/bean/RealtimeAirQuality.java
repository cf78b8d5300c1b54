package com.fennolio.weather.bean;

public class RealtimeAirQuality {

    private AqiValBean aqi;
    private String co;
    private Description description;
    private String no2;
    private String o3;
    private String pm10;
    private String pm25;
    private String so2;

    public RealtimeAirQuality() {
    }

    public RealtimeAirQuality(AqiValBean aqi, String co, Description description, String no2, String o3, String pm10, String pm25, String so2) {
        this.aqi = aqi;
        this.co = co;
        this.description = description;
        this.no2 = no2;
        this.o3 = o3;
        this.pm10 = pm10;
        this.pm25 = pm25;
        this.so2 = so2;
    }

    public AqiValBean getAqi() {
        return aqi;
    }

    public void setAqi(AqiValBean aqi) {
        this.aqi = aqi;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

}

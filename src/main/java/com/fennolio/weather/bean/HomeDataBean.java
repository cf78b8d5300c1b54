package com.fennolio.weather.bean;

import com.google.gson.annotations.SerializedName;

/** The home weather response: the Caiyun-shaped data under "weather_data", its expiry ("yyyy-MM-dd HH:mm:ss") and the extra urls. */
public class HomeDataBean {

    @SerializedName("weather_data")
    private QueryBean weatherData;
    private String expire_time;
    private String third_url;
    private String radio_url;

    public QueryBean getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(QueryBean weatherData) {
        this.weatherData = weatherData;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getThird_url() {
        return third_url;
    }

    public void setThird_url(String third_url) {
        this.third_url = third_url;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }
}

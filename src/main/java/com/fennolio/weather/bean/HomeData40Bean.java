package com.fennolio.weather.bean;

/** The 40-day response: the forecast under "weather_data_40" and its expiry. */
public class HomeData40Bean {

    private ReqResp<FortyTotalBean> weather_data_40;
    private String expire_time;

    public ReqResp<FortyTotalBean> getWeather_data_40() {
        return weather_data_40;
    }

    public void setWeather_data_40(ReqResp<FortyTotalBean> weather_data_40) {
        this.weather_data_40 = weather_data_40;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}

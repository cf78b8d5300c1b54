package com.fennolio.weather.bean;

/** The life-index detail response: the indices under "weather_life_detail" and its expiry. */
public class HomeLivingBean {

    private ReqResp<LivingAllBean> weather_life_detail;
    private String expire_time;

    public ReqResp<LivingAllBean> getWeather_life_detail() {
        return weather_life_detail;
    }

    public void setWeather_life_detail(ReqResp<LivingAllBean> weather_life_detail) {
        this.weather_life_detail = weather_life_detail;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}

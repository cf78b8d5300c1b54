package com.fennolio.weather.bean;

public class TodayLivingAndWeather15DayBean {

    private LivingBean livingBean;
    private Weather15DayBean weather15DayBean;

    public LivingBean getLivingBean() {
        return livingBean;
    }

    public void setLivingBean(LivingBean livingBean) {
        this.livingBean = livingBean;
    }

    public Weather15DayBean getWeather15DayBean() {
        return weather15DayBean;
    }

    public void setWeather15DayBean(Weather15DayBean weather15DayBean) {
        this.weather15DayBean = weather15DayBean;
    }

}

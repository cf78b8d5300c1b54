package com.fennolio.weather.bean;

/** The life-index detail result ("weather_life_detail.result"); read with Gson and handed to LiveDataParse. */
public class LivingAllBean {
}

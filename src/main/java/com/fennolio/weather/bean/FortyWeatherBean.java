package com.fennolio.weather.bean;

public class FortyWeatherBean {

    public long timestamp;
    public float TMAX;
    public float TMIN;
    public String TMAXStr;
    public String TMINStr;
    public float CVPR;
    public float NLWRT;
    public float LSPR;
    public float twoMT;
    public float MSLP;
    public float WIND_DIR;
    public float WIND_SPEED;
    public float HUMIDITY;
    public String SKYCON;
    public String skyconRes;
    public String timeMMdd;
    public String timeyyyyMMdd;
}

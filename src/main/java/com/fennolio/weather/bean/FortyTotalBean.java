package com.fennolio.weather.bean;

import java.util.List;

public class FortyTotalBean {

    public List<Long> timestamp;
    public List<Float> TMAX;
    public List<Float> TMIN;
    public List<Float> CVPR;
    public List<Float> NLWRT;
    public List<Float> LSPR;
    public List<Float> twoMT;
    public List<Float> MSLP;
    public List<Float> WIND_DIR;
    public List<Float> WIND_SPEED;
    public List<Float> HUMIDITY;
    public List<String> SKYCON;
    public String cityID;
    public String dateSelect;
}

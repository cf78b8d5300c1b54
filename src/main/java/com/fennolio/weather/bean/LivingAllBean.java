package com.fennolio.weather.bean;

import java.util.List;

/** The life-index detail result ("weather_life_detail.result"); read with Gson and handed to LiveDataParse. */
public class LivingAllBean {

    /** The indexes of several days, each with its datetime (yyyy-MM-dd). */
    private List<LivingBean> list;

    public List<LivingBean> getList() {
        return list;
    }

    public void setList(List<LivingBean> list) {
        this.list = list;
    }
}

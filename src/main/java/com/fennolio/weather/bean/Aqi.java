package com.fennolio.weather.bean;

public class Aqi {

    private String date;
    private AqiValBean avg;
    private AqiValBean max;
    private AqiValBean min;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public AqiValBean getAvg() {
        return avg;
    }

    public void setAvg(AqiValBean avg) {
        this.avg = avg;
    }

    public AqiValBean getMax() {
        return max;
    }

    public void setMax(AqiValBean max) {
        this.max = max;
    }

    public AqiValBean getMin() {
        return min;
    }

    public void setMin(AqiValBean min) {
        this.min = min;
    }

}

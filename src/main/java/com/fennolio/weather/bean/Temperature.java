package com.fennolio.weather.bean;

public class Temperature {

    private double avg;
    private String date;
    private String max;
    private String min;

    public Temperature() {
    }

    public Temperature(double avg, String date, String max, String min) {
        this.avg = avg;
        this.date = date;
        this.max = max;
        this.min = min;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

}

package com.fennolio.weather.bean;

public class DailyWind {

    private String date;
    private WindValue avg;
    private WindValue max;
    private WindValue min;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public WindValue getAvg() {
        return avg;
    }

    public void setAvg(WindValue avg) {
        this.avg = avg;
    }

    public WindValue getMax() {
        return max;
    }

    public void setMax(WindValue max) {
        this.max = max;
    }

    public WindValue getMin() {
        return min;
    }

    public void setMin(WindValue min) {
        this.min = min;
    }

}

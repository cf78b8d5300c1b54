package com.fennolio.weather.bean;

public class Result {

    private Alert alert;
    private DailyNew daily;
    private String forecast_keypoint;
    private HourlyNew hourly;
    private Minutely minutely;
    private int primary;
    private Realtime realtime;

    public Result() {
    }

    public Result(Alert alert, DailyNew daily, String forecast_keypoint, HourlyNew hourly, Minutely minutely, int primary, Realtime realtime) {
        this.alert = alert;
        this.daily = daily;
        this.forecast_keypoint = forecast_keypoint;
        this.hourly = hourly;
        this.minutely = minutely;
        this.primary = primary;
        this.realtime = realtime;
    }

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public DailyNew getDaily() {
        return daily;
    }

    public void setDaily(DailyNew daily) {
        this.daily = daily;
    }

    public String getForecast_keypoint() {
        return forecast_keypoint;
    }

    public void setForecast_keypoint(String forecast_keypoint) {
        this.forecast_keypoint = forecast_keypoint;
    }

    public HourlyNew getHourly() {
        return hourly;
    }

    public void setHourly(HourlyNew hourly) {
        this.hourly = hourly;
    }

    public Minutely getMinutely() {
        return minutely;
    }

    public void setMinutely(Minutely minutely) {
        this.minutely = minutely;
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public Realtime getRealtime() {
        return realtime;
    }

    public void setRealtime(Realtime realtime) {
        this.realtime = realtime;
    }

}

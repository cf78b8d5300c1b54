package com.fennolio.weather.bean;

public class Nearest {

    private String distance;
    private String intensity;
    private String status;

    public Nearest() {
    }

    public Nearest(String distance, String intensity, String status) {
        this.distance = distance;
        this.intensity = intensity;
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

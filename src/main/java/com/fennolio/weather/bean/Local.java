package com.fennolio.weather.bean;

public class Local {

    private String datasource;
    private String intensity;
    private String status;

    public Local() {
    }

    public Local(String datasource, String intensity, String status) {
        this.datasource = datasource;
        this.intensity = intensity;
        this.status = status;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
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

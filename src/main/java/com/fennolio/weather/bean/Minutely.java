package com.fennolio.weather.bean;

import java.util.List;

public class Minutely {

    private String datasource;
    private String description;
    private List<Double> precipitation;
    private List<Double> precipitation_2h;
    private List<Double> probability;
    private String status;

    public Minutely() {
    }

    public Minutely(String datasource, String description, List<Double> precipitation, List<Double> precipitation_2h, List<Double> probability, String status) {
        this.datasource = datasource;
        this.description = description;
        this.precipitation = precipitation;
        this.precipitation_2h = precipitation_2h;
        this.probability = probability;
        this.status = status;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Double> getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(List<Double> precipitation) {
        this.precipitation = precipitation;
    }

    public List<Double> getPrecipitation_2h() {
        return precipitation_2h;
    }

    public void setPrecipitation_2h(List<Double> precipitation_2h) {
        this.precipitation_2h = precipitation_2h;
    }

    public List<Double> getProbability() {
        return probability;
    }

    public void setProbability(List<Double> probability) {
        this.probability = probability;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

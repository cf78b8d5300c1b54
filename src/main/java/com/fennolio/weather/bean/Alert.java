package com.fennolio.weather.bean;

import java.util.List;

public class Alert {

    private List<String> adcodes;
    private List<AlertContent> content;
    private String status;

    public Alert() {
    }

    public Alert(List<String> adcodes, List<AlertContent> content, String status) {
        this.adcodes = adcodes;
        this.content = content;
        this.status = status;
    }

    public List<String> getAdcodes() {
        return adcodes;
    }

    public void setAdcodes(List<String> adcodes) {
        this.adcodes = adcodes;
    }

    public List<AlertContent> getContent() {
        return content;
    }

    public void setContent(List<AlertContent> content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

package com.fennolio.weather.bean;

public class AqiValBean {

    private String chn;
    private String usa;

    public AqiValBean() {
    }

    public AqiValBean(String chn, String usa) {
        this.chn = chn;
        this.usa = usa;
    }

    public String getChn() {
        return chn;
    }

    public void setChn(String chn) {
        this.chn = chn;
    }

    public String getUsa() {
        return usa;
    }

    public void setUsa(String usa) {
        this.usa = usa;
    }

}

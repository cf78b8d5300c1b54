package com.fennolio.weather.bean;

public class RealtimePrecipitation {

    private Local local;
    private Nearest nearest;

    public RealtimePrecipitation() {
    }

    public RealtimePrecipitation(Local local, Nearest nearest) {
        this.local = local;
        this.nearest = nearest;
    }

    public Local getLocal() {
        return local;
    }

    public void setLocal(Local local) {
        this.local = local;
    }

    public Nearest getNearest() {
        return nearest;
    }

    public void setNearest(Nearest nearest) {
        this.nearest = nearest;
    }

}

package com.fennolio.weather.bean;

public class RealtimeLifeIndex {

    private ComfortX comfort;
    private UltravioletX ultraviolet;

    public RealtimeLifeIndex() {
    }

    public RealtimeLifeIndex(ComfortX comfort, UltravioletX ultraviolet) {
        this.comfort = comfort;
        this.ultraviolet = ultraviolet;
    }

    public ComfortX getComfort() {
        return comfort;
    }

    public void setComfort(ComfortX comfort) {
        this.comfort = comfort;
    }

    public UltravioletX getUltraviolet() {
        return ultraviolet;
    }

    public void setUltraviolet(UltravioletX ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

}

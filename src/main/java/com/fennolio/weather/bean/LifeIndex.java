package com.fennolio.weather.bean;

import java.util.List;

public class LifeIndex {

    private List<LifeIndexDetail> carWashing;
    private List<LifeIndexDetail> coldRisk;
    private List<LifeIndexDetail> comfort;
    private List<LifeIndexDetail> dressing;
    private List<Ultraviolet> ultraviolet;

    public LifeIndex() {
    }

    public LifeIndex(List<LifeIndexDetail> carWashing, List<LifeIndexDetail> coldRisk, List<LifeIndexDetail> comfort, List<LifeIndexDetail> dressing, List<Ultraviolet> ultraviolet) {
        this.carWashing = carWashing;
        this.coldRisk = coldRisk;
        this.comfort = comfort;
        this.dressing = dressing;
        this.ultraviolet = ultraviolet;
    }

    public List<LifeIndexDetail> getCarWashing() {
        return carWashing;
    }

    public void setCarWashing(List<LifeIndexDetail> carWashing) {
        this.carWashing = carWashing;
    }

    public List<LifeIndexDetail> getColdRisk() {
        return coldRisk;
    }

    public void setColdRisk(List<LifeIndexDetail> coldRisk) {
        this.coldRisk = coldRisk;
    }

    public List<LifeIndexDetail> getComfort() {
        return comfort;
    }

    public void setComfort(List<LifeIndexDetail> comfort) {
        this.comfort = comfort;
    }

    public List<LifeIndexDetail> getDressing() {
        return dressing;
    }

    public void setDressing(List<LifeIndexDetail> dressing) {
        this.dressing = dressing;
    }

    public List<Ultraviolet> getUltraviolet() {
        return ultraviolet;
    }

    public void setUltraviolet(List<Ultraviolet> ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

}

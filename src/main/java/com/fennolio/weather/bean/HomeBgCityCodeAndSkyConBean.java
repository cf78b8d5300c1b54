package com.fennolio.weather.bean;

import java.util.Objects;

/**
 * The home background request: which city, its sky code and whether it is day there. Two requests
 * with the same values are equal, so home skips a repeat.
 */
public class HomeBgCityCodeAndSkyConBean {

    private final String cityCode;
    private String skyCode;
    private final boolean isDay;

    public HomeBgCityCodeAndSkyConBean(String cityCode, String skyCode, boolean isDay) {
        this.cityCode = cityCode;
        this.skyCode = skyCode;
        this.isDay = isDay;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getSkyCode() {
        return skyCode;
    }

    public void setSkyCode(String skyCode) {
        this.skyCode = skyCode;
    }

    public boolean isDay() {
        return isDay;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeBgCityCodeAndSkyConBean)) return false;
        HomeBgCityCodeAndSkyConBean that = (HomeBgCityCodeAndSkyConBean) o;
        return isDay == that.isDay && Objects.equals(cityCode, that.cityCode) && Objects.equals(skyCode, that.skyCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityCode, skyCode, isDay);
    }
}

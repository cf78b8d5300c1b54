package com.fennolio.weather.bean;

/** A province, city, district or street row of the city database; type is the level (1 to 4). */
public class PCDBean {

    private String adCode;
    private String name;
    private int type;
    private String province;
    private String city;
    private String district;
    private String street;

    public PCDBean(String adCode, String name, int type) {
        this.adCode = adCode;
        this.name = name;
        this.type = type;
    }

    public PCDBean(String adCode, String name, int type, String province, String city, String district, String street) {
        this.adCode = adCode;
        this.name = name;
        this.type = type;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}

package com.fennolio.weather.bean;

/**
 * The last AMap fix as the app keeps it (SP "curentLoc", Gson), with the place name shown for it in area.
 */
public class LocBean {
    public String adCode;
    public String address;
    public double longitude;
    public double latitude;
    public String city;
    public String province;
    public String street;
    public String road;
    public String area;
    public String district;
}

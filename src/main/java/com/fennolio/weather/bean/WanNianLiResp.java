package com.fennolio.weather.bean;

public class WanNianLiResp {

    private String avoid;
    private String constellation;
    private String date;
    private String lunarCalendar;
    private int lunarDay;
    private int lunarMonth;
    private String lunarMonthName;
    private String lunarYear;
    private String suit;
    private int week;
    private String weekDay;
    private String yearGanZhi;
    private int yearNum;
    private String zodiac;

    public WanNianLiResp() {
    }

    public WanNianLiResp(String avoid, String constellation, String date, String lunarCalendar, int lunarDay, int lunarMonth, String lunarMonthName, String lunarYear, String suit, int week, String weekDay, String yearGanZhi, int yearNum, String zodiac) {
        this.avoid = avoid;
        this.constellation = constellation;
        this.date = date;
        this.lunarCalendar = lunarCalendar;
        this.lunarDay = lunarDay;
        this.lunarMonth = lunarMonth;
        this.lunarMonthName = lunarMonthName;
        this.lunarYear = lunarYear;
        this.suit = suit;
        this.week = week;
        this.weekDay = weekDay;
        this.yearGanZhi = yearGanZhi;
        this.yearNum = yearNum;
        this.zodiac = zodiac;
    }

    public String getAvoid() {
        return avoid;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(String lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(int lunarDay) {
        this.lunarDay = lunarDay;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(int lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public String getLunarMonthName() {
        return lunarMonthName;
    }

    public void setLunarMonthName(String lunarMonthName) {
        this.lunarMonthName = lunarMonthName;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getYearGanZhi() {
        return yearGanZhi;
    }

    public void setYearGanZhi(String yearGanZhi) {
        this.yearGanZhi = yearGanZhi;
    }

    public int getYearNum() {
        return yearNum;
    }

    public void setYearNum(int yearNum) {
        this.yearNum = yearNum;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

}

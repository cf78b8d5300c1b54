package com.fennolio.weather.utils;

import java.util.Date;

/** Relative time texts. */
public class DateUtils {

    /**
     * How long before now the date lies: "刚刚" under a minute, then minutes, hours and days
     * ("5分钟前", "2小时前", "3天前"). A date after now reads as "刚刚".
     */
    public static String getTimeDescriptionByDate(Date now, Date date) {
        long diff = now.getTime() - date.getTime();
        long minutes = diff / (60 * 1000L);
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        return (hours / 24) + "天前";
    }
}

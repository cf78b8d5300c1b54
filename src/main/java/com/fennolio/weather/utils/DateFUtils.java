/*
 * Static helpers that build, slice and parse date strings with SimpleDateFormat in the device's
 * default locale and time zone. Most read the device clock. getDate(int, String), getToday and
 * getTodayYYYYMMDD go through getServerDate instead, which prefers Contents.server_time when it is
 * nonzero. The slicing helpers assume input shaped like yyyy-MM-ddTHH:mm:ss and throw on other
 * shapes. Each call creates its own formatter, so no formatter state is shared between calls or
 * threads.
 */
package com.fennolio.weather.utils;

import com.fennolio.weather.Contents;
import com.jy.common.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DateFUtils {
    /**
     * 将日期时间字符串转为 MM.dd 格式
     *
     * @param dateTime 格式 yyyy-MM-ddTHH:mm:ss
     */
    public static String getDateMM_spot_dd(String dateTime) {
        // An input without "-" in its date part leaves s too short and throws
        // ArrayIndexOutOfBoundsException.
        String[] split = dateTime.split("T");
        String[] s = split[0].split("-");
        return s[1] + "." + s[2];
    }

    /**
     * 将日期时间字符串转为 MM/dd 格式
     *
     * @param dateTime 格式 yyyy-MM-ddTHH:mm:ss
     */
    public static String getDateMM_spot_dd2(String dateTime) {
        String[] split = dateTime.split("T");
        String[] s = split[0].split("-");
        return s[1] + "/" + s[2];
    }

    /**
     * Returns the weekday name from getWeek, or "" when the text doesn't parse as yyyy-MM-dd.
     */
    public static String getDateWhichDay(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(time);
            return getWeek(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 指定某个日期是星期几
     *
     * @param time   日期字符串
     * @param format 日期格式
     */

    public static String getDateWhichDay(String time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            Date date = simpleDateFormat.parse(time);
            return getWeek(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 取日期时间字符串中的日期部分 yyyy-MM-dd
     *
     * @param dateTime 格式 yyyy-MM-ddTHH:mm:ss
     */
    public static String getDateYYYY_MM_DD(String dateTime) {
        String[] split = dateTime.split("T");
        return split[0];
    }

    public static String getHourAfter(int hour) {
        Calendar calendar = Calendar.getInstance();
        // The pattern keeps only the hour, so at 14:37 a call with hour 2 returns "16:00".
        // Negative values go back in time, and the result wraps past midnight.
        SimpleDateFormat format = new SimpleDateFormat("HH:00");
        calendar.setTime(new Date());// 现在
        calendar.add(Calendar.HOUR_OF_DAY, hour); // 向后推若干小时
        //格式化为HH:00的格式
        return format.format(calendar.getTime());

    }

    /*
     * 距离当前时间若干分钟后的时间
     */
    public static String getMinute(int minute) {
        Calendar calendar = Calendar.getInstance();
        // Wraps past midnight, so at 23:50 a call with minute 20 returns "00:10".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        calendar.setTime(new Date());// 现在
        calendar.add(Calendar.MINUTE, minute); // 向后推若干分钟
        return format.format(calendar.getTime());

    }

    /*
     * 距离今天若干天后的日期
     */
    public static String getDate(int dayNumber) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(new Date());// 今天
        calendar.add(Calendar.DATE, dayNumber); // 向后推若干天
        return format.format(calendar.getTime());

    }

    /*
     * 距离今天若干天后的日期，按指定格式输出
     */
    public static String getDate(int dayNumber, String format2Render) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(format2Render);
        //使用服务器时间
        calendar.setTime(getServerDate());// 今天
        calendar.add(Calendar.DATE, dayNumber); // 向后推若干天
        return format.format(calendar.getTime());

    }

    /**
     * 获取星期几
     */
    public static String getWeek(Date date) {
        // EEEE gives the full weekday name in the default locale, such as "Monday" in English.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(date);
    }

    public static String getToday() {

        Date date = getServerDate();
        if (date == null) {
            return Tools.today();
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat.format(date);
        }
    }

    /**
     * 直接获取今天时间
     */
    public static String getTodayHH_MM() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Uses the device clock and time zone and ignores server_time. It returns epoch milliseconds
     * at local midnight.
     */
    public static long getTodayZeroTime() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    public static Date getServerDate() {
        //System.currentTimeMillis()获取本地毫秒
        long serverTime = Contents.server_time;
        // server_time is read as seconds and scaled to milliseconds, so 1000 becomes 1,000,000 ms.
        // Zero means unset and falls back to the device clock.
        long l = serverTime == 0L ? System.currentTimeMillis() : serverTime * 1000L;
        return new Date(l);
    }

    @NotNull
    public static String getTodayYYYYMMDD() {
        Date date = getServerDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        if (date != null) {
            return simpleDateFormat.format(date);
        }
        return simpleDateFormat.format(new Date());
    }

    @NotNull
    public static long getLongTimeForHour(@Nullable String hourStr, @NotNull String format) {
        if (hourStr == null) {
            return 0;
        }
        SimpleDateFormat sourceSimpleDateFormat = new SimpleDateFormat(format);
        try {
            Date parse = sourceSimpleDateFormat.parse(hourStr);
            return parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @NotNull
    public static int getHourFromDateTime(@NotNull String timeTxt) {
        // Takes characters 11 and 12, the hour after "T" in yyyy-MM-ddTHH, so "…T08:30:00" gives
        // 8. A shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String substring = timeTxt.substring(11, 13);
        return Integer.parseInt(substring);
    }


}

package com.fennolio.weather.utils;

/**
 * Test values for showing one weather condition or sunset time whatever the server says: when
 * set, qq replaces the current skycon and tt the sunset time. Empty = not used.
 */
public class DialogDemo {
    public static String qq = "";
    public static String tt = "";
}

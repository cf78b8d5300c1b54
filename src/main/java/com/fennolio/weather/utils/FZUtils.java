/*
 * Provides filter, which returns the given string unchanged, null included.
 */
package com.fennolio.weather.utils;

public class FZUtils {

    public static final String filter(String temp) {
        return temp;
    }

}

/*
 * Holds a tab's name and its default and active icons and colours.
 */
package com.fennolio.weather.view;

public class TabsItemBean {
    public String name;
    public int defaultResId;
    public int activeResId;
    public int activeColor;
    public int defaultColor;
    public int IGON_WIDTH = 0;

}

package com.fennolio.weather.bean;

import com.fennolio.weather.ui.fragment.cpu.CpuChannel;

/** A news tab: its title, its feed channel and whether it is the selected one. */
public class NewsTabBean {
    public String name;
    public CpuChannel cpuChannel;
    public boolean isSelected;

    public NewsTabBean(String name, CpuChannel cpuChannel) {
        this.name = name;
        this.cpuChannel = cpuChannel;
    }
}

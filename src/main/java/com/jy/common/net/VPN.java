package com.jy.common.net;

import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/** Whether requests go through a system proxy or a VPN (sent to the server as headers). */
public class VPN {

    public static boolean isWifiProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort);
    }

    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && ni.getInterfaceAddresses().size() > 0) {
                    String name = ni.getName();
                    if (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}

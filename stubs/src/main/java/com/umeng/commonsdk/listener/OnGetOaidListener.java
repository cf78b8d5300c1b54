package com.umeng.commonsdk.listener;

/**
 * Stand-in for Umeng common's OnGetOaidListener (the served jar fails the Java 17 verifier): receives the device's
 * OAID.
 */
public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}

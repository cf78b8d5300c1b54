package com.raltelin.ad.kaiping.listeners;

/**
 * Result of an ad load; loadError carries a message string.
 */
public interface ILoadCall {
    void loadSuccess();
    void loadError(String error);
}

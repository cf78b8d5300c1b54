package com.raltelin.ad.kaiping.listeners;

/**
 * Callbacks for one ad's show, click, close and show-failure events.
 */
public interface IKaiping {
    void onAdShow();

    void onAdClick();

    void onAdClosed();

    void onAdShowFail();
}

package com.qq.e.comm.pi;

import java.util.Map;

/** Stand-in for the GDT (YLH) ad SDK (not served): the win/loss notices of a bidding ad. */
public interface IBidding {
    void sendWinNotification(Map<String, Object> map);

    void sendLossNotification(Map<String, Object> map);
}

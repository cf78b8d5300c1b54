/*
 * Mutable holder for one millisecond timestamp; the private no-argument constructor means callers
 * must supply the initial time.
 */
package com.baidu.pushcore;

public class TimeHolder {
    private long timeMillis;

    private TimeHolder(){

    }

    public TimeHolder(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}

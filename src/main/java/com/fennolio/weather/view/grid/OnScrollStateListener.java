package com.fennolio.weather.view.grid;

/**
 * Scroll reports of an ExHorizontalScrollView: every horizontal position change, and the moment the
 * scroll comes to rest after the finger lifts, with the lift's horizontal velocity (px/s).
 */
public interface OnScrollStateListener {
    void onScrollChangedX(int l, int t, int oldl, int oldt);

    void onScrollStopped(int velocityX);
}

package com.jy.utils.call;

import android.view.View;

/** A click listener that drops a click coming within 500 ms of the last one it let through. */
public abstract class NoDoubleClick implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            noDoubleCall(v);
        }
    }

    public abstract void noDoubleCall(View v);
}

package com.fennolio.weather.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scroll to an OnScrollStateListener: each change, and the
 * stop once the finger has lifted and scrollX has stayed the same for one check (every 50 ms).
 */
public class ExHorizontalScrollView extends HorizontalScrollView {
    private static final long CHECK_DELAY = 50;

    private OnScrollStateListener onScrollStateListener;
    private VelocityTracker velocityTracker;
    private int velocityX;
    private int oldScrollX;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == oldScrollX) {
                if (onScrollStateListener != null) {
                    onScrollStateListener.onScrollStopped(velocityX);
                }
            } else {
                oldScrollX = getScrollX();
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public ExHorizontalScrollView(Context context) {
        super(context);
    }

    public ExHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStateListener(OnScrollStateListener onScrollStateListener) {
        this.onScrollStateListener = onScrollStateListener;
    }

    /**
     * Forgets the position of the last check, so the next check after a lift always waits one more
     * round.
     */
    public void clearOldScrollX() {
        oldScrollX = -1;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollStateListener != null) {
            onScrollStateListener.onScrollChangedX(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(stopCheck);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = (int) velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            oldScrollX = getScrollX();
            postDelayed(stopCheck, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Draws one drawable resource rotated about its centre, turning it continuously when a non-zero
 * diff is given. The constructor loads the resource and, for that case, builds an endless linear 0
 * to 360 animator whose updates store the angle and invalidate; draw rotates the canvas by that
 * angle. The animator starts on a bounds change rather than from start(), and stop cancels it.
 */
package com.fennolio.weather.view.drawable;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jy.utils.AppGlobals;

public class WindmillDrawable extends Drawable implements Animatable {


    public Drawable drawable;
    public ValueAnimator valueAnimator;
    public float ration;
    public int mWidht = 0;
    public int mHeight = 0;
    public int speed;
    public int totalTime = 3000 + 1000;
    public int speendItem = totalTime / 17;
    public int res;
    public int animTime = 0;

    /**
     * Each unit of diff takes 200 ms off the 4000 ms turn, so diff 5 gives one turn per 3000 ms;
     * diff 0 leaves no animator and a still image. Diff 20 gives a zero duration, and above that
     * ValueAnimator rejects the negative value.
     */
    public WindmillDrawable(int res, int diff) {
        this.res = res;
        drawable = AppGlobals.getApplication().getDrawable(res);
        if (diff != 0) {
            totalTime -= 200 * diff;
            animTime = totalTime;
            initInim();
        }
    }

    @Override
    public void start() {

    }

    private void initInim() {
        valueAnimator = ObjectAnimator.ofFloat(0, 360);
        valueAnimator.setDuration(animTime);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ration = (float) valueAnimator.getAnimatedValue();

                invalidateSelf();
            }
        });
    }

    private void startAnim() {
        if (valueAnimator != null) {
            // The isStarted check keeps repeated bounds changes from restarting the turn; after
            // stop it is false again, so the next bounds change restarts it.
            if (!valueAnimator.isStarted()) {
                valueAnimator.start();
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The inner drawable fills width by height from the origin, and save/restore keeps the
        // rotation off later drawing on the canvas.
        drawable.setBounds(0, 0, mWidht, mHeight);
        canvas.save();
        canvas.rotate(ration, drawable.getBounds().centerX(), drawable.getBounds().centerY());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return valueAnimator == null ? false : valueAnimator.isRunning();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        mWidht = bounds.right - bounds.left;
        mHeight = bounds.bottom - bounds.top;

        Log.e("TAGXXX", "onBoundsChange " + mWidht + "   mHeight=" + mHeight);

        startAnim();
    }

    @Override
    public void stop() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}

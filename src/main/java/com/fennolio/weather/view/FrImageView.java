package com.fennolio.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The voice broadcast button of the city page. PlayerReciver calls startAime() when the broadcast
 * starts playing and endAime() when it ends; while playing the icon pulses.
 */
public class FrImageView extends AppCompatImageView {

    public FrImageView(@NonNull Context context) {
        super(context);
    }

    public FrImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAime() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void endAime() {
        clearAnimation();
    }
}

/*
 * A text view that, once startScroll runs, stops drawing its normal text and instead draws msg
 * sliding from right to left over totalTime, driven by a ValueAnimator that updates startx.
 * stopScroll resets it to normal drawing. While it is not scrolling, a click sends a broadcast. It
 * also subscribes to ToastEvent on EventBus to show a centred custom toast. It registers at
 * construction and on attach and unregisters on detach, so it is subscribed only while attached
 * after a detach.
 */
package com.fennolio.weather.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennolio.weather.R;
import com.fennolio.weather.event.ToastEvent;
import com.wsj.commonlib.utils.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicHorizontalScrollView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Horizontal offset of msg from the clip's left edge, moved by the animator from 57 dp down to
     * minus the text width.
     */
    public float startx = 0;
    public String msg = "1月8日上午，长江四川宜宾江安段水域，宜宾市江安县公安局治安大队民警";
    public Rect bound = new Rect();
    /**
     * Animation length in milliseconds, handed to setDuration; a negative value makes setDuration
     * throw.
     */
    public long totalTime;
    public ValueAnimator valueAnimator;

    public PlayMusicHorizontalScrollView(@NonNull Context context) {
        super(context);
        initx();
    }

    public PlayMusicHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initx();
    }

    public PlayMusicHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initx();
    }

    private void initx() {
        try {
            // Class.forName throws ClassNotFoundException where TextClassifier does not exist
            // (before API 26). That skips EventBus registration, and the exception is caught.
            Class.forName("android.view.textclassifier.TextClassifier");
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setOnClickListener(this);

    }


    /**
     * Inflates the custom toast layout and shows it centred with the long duration.
     */
    public void MyToast(String txt) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_toast_custom, null);
        TextView textView = view.findViewById(R.id.tvToast);
        textView.setText(txt);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Class.forName("android.view.textclassifier.TextClassifier");
            // EventBus throws if the same subscriber registers twice, so this only registers after
            // a detach has unregistered it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks do nothing while the text is scrolling.
        if (!isStarting) {
            Intent intent = new Intent("NotificationReciver_click");
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it inflates and shows views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showToast(ToastEvent event) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_toast_custom, null);
        TextView textView = view.findViewById(R.id.tvToast);
        textView.setText(event.msg);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // While the text is scrolling, only msg is drawn; text set through setText is not drawn.
        if (!isStarting) {
            super.onDraw(canvas);
        } else {
            canvas.getClipBounds(bound);
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            // Centres the text vertically. Example: font top -30, bottom 8 and view height 84 give
            // 11 + 42 = 53.
            float baseline = -(fontMetrics.bottom + fontMetrics.top) / 2 + getHeight() / 2;
            canvas.drawText(msg, bound.left + startx, baseline, getPaint());

        }
    }

    /**
     * Pauses only a running animator; onResume resumes only a paused one. The host has to call
     * both from its own lifecycle.
     */
    public void onPause() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.pause();
        }
    }

    public void onResume() {
        if (valueAnimator != null && valueAnimator.isPaused()) {
            valueAnimator.resume();
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Fixes the size at 57×28 dp, which needs layout params to exist already. The 57 dp width
        // matches the animation's start value, so the text enters from the right edge.
        layoutParams.height = DisplayUtil.dp2px(28);
        layoutParams.width = DisplayUtil.dp2px(57);
        this.setLayoutParams(layoutParams);
        invalidate();
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        // Changing the duration while scrolling restarts the scroll from the right edge with the
        // new length.
        if (isStarting || (valueAnimator != null && valueAnimator.isRunning())) {
            startScroll();
        }

    }

    public boolean isStarting = false;

    public void startScroll() {
        // The toast shows on every start, including the restarts from setTotalTime.
        MyToast("正在播报天气中~");
        float v = getPaint().measureText(msg);
        //测量文字宽度
        if (valueAnimator != null) {
            // Cancelling the old animator keeps two animators from writing startx at once.
            valueAnimator.cancel();
        }
        // With plain floats this resolves to ValueAnimator.ofFloat, so no property is animated;
        // only the listener uses the value. Example: 57 dp at density 3 is 171 px, and text 400 px
        // wide moves 571 px from 171 to -400.
        valueAnimator = ObjectAnimator.ofFloat(DisplayUtil.dp2px(57), -v);
        valueAnimator.setDuration(totalTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startx = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
        // From here, onDraw switches to drawing the sliding message.
        isStarting = true;
    }

    public void stopScroll() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // Clearing the animator and resetting startx means the next startScroll begins from a
        // fresh state.
        valueAnimator = null;
        startx = 0;
        isStarting = false;
        invalidate();
    }
}

/*
 * Draws a sunrise-to-sunset dial: a faded circle cap rising from the bottom edge, a dashed
 * 120-degree track over it, a solid arc up to the current progress and a sun icon at the tip of
 * that arc. setPrograss starts an animator that moves animprograss from 0 to the target, and every
 * frame calls invalidate so onDraw redraws the arc and the sun at the new position. The single
 * ciclePaint is reconfigured step by step inside onDraw, so the order of its setters there decides
 * how each shape looks. The sun icon is loaded lazily during drawing, and setSunRes and applySkin
 * drop it so the next draw loads it again.
 */
package com.fennolio.weather.view.skyview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fennolio.lib.utils.IconUtils;
import com.fennolio.plugin_lib.SkinViewSupport;
import com.wsj.commonlib.utils.DisplayUtil;

public class SunSetView extends View implements SkinViewSupport {
    public Paint ciclePaint;
    public float mRadius;
    public int width;
    public int height;
    public float prograss;
    public ValueAnimator animator;
    /**
     * Animated progress read by onDraw; a value of 100 maps to the full 120-degree track.
     */
    public float animprograss;
    public String sunRes;

    /**
     * Cached icon for sunRes; null means onDraw loads it again on its next pass.
     */
    public Drawable drawable;


    public SunSetView(Context context) {
        super(context);
        initPaint();
    }

    public SunSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SunSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        ciclePaint = new Paint();
        ciclePaint.setAntiAlias(true);
        ciclePaint.setColor(Color.parseColor("#FFA200"));
        ciclePaint.setStyle(Paint.Style.STROKE);
        ciclePaint.setStrokeWidth(DisplayUtil.dp2px(2.0F));
    }

    @Override
    public void applySkin() {
        // Dropping the cached icon makes the next onDraw fetch it again through IconUtils.
        drawable = null;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        int bottomWidth = width * width / 2;
        // A radius of width/√3 makes a 120-degree chord span the view: for width 300, mRadius ≈
        // 173.2, and the chord 2·r·sin(60°) comes to 300.
        mRadius = (float) ((width / 2 * 2) / Math.sqrt(3));
        float cicleX = width / 2;
        // The centre sits half a radius below the bottom edge, so only the top cap shows; with
        // mRadius 173.2 and height 200, the cap's top is at y ≈ 113.4.
        float cicleY = height + mRadius - mRadius / 2;
        ciclePaint.setStyle(Paint.Style.FILL);

        int endColor;
        endColor = Color.argb(1, 255, 241, 205);

        @SuppressLint("DrawAllocation") int[] colors = new int[]{
                Color.argb(150, 255, 241, 205),
                endColor,
        };
        // The gradient runs from the cap's top to the bottom edge, fading from alpha 150 to alpha
        // 1.
        Shader mShader = new LinearGradient(0, height - mRadius / 2, 0, height, colors, null, Shader.TileMode.CLAMP);
        ciclePaint.setShader(mShader);
        canvas.drawCircle(cicleX, cicleY, mRadius - DisplayUtil.dp2px(0.0F), ciclePaint);


        // Dashed track of the sun's path
        ciclePaint.setPathEffect(new DashPathEffect(new float[]{5, 15}, 15));

        ciclePaint.setColor(Color.parseColor("#CAC9C5"));
        ciclePaint.setStrokeCap(Paint.Cap.ROUND);
        // The shader has to be cleared here, otherwise the gradient left over from the fill would
        // colour the track.
        ciclePaint.setShader(null);
        ciclePaint.setStyle(Paint.Style.STROKE);
        ciclePaint.setStrokeWidth(DisplayUtil.dp2px(2.0F));
        RectF rectF = new RectF();
        rectF.top = cicleY - mRadius;
        rectF.left = cicleX - mRadius;
        rectF.right = rectF.left + mRadius * 2;
        rectF.bottom = rectF.top + mRadius * 2;

        float angle = animprograss * 120 / 100;
        // Angles run clockwise from 3 o'clock with y pointing down; at 210 degrees the point is
        // (width/2 − r·√3/2, cy − r/2) = (0, height), the bottom-left corner, and 330 degrees is
        // the bottom-right. useCenter adds radii to the centre, which lies below the view.
        canvas.drawArc(rectF, 210, 120, true, ciclePaint);
        // Clearing the dash effect makes the progress arc solid.
        ciclePaint.setPathEffect(null);
        ciclePaint.setStyle(Paint.Style.STROKE);
        ciclePaint.setColor(Color.parseColor("#FED769"));
        ciclePaint.setStrokeWidth(DisplayUtil.dp2px(3.0F));
        ciclePaint.setShader(null);
        // For example, animprograss 50 gives a 60-degree sweep that ends at 270 degrees, the top
        // of the cap.
        canvas.drawArc(rectF, 210, angle, false, ciclePaint);

        float point = 210 + animprograss * 120 / 100;
        // The sun's centre is the arc point at angle point: at 270 degrees, cos is 0 and sin is
        // −1, which gives (cicleX, cicleY − mRadius).
        double sunX = cicleX + mRadius * Math.cos(point * Math.PI / 180);
        double sunY = cicleY + mRadius * Math.sin(point * Math.PI / 180);
        if (!TextUtils.isEmpty(sunRes)) {
            // The icon is kept between animation frames, so it is fetched once rather than on
            // every redraw.
            if (drawable == null) {
                drawable = IconUtils.getIcon(getContext(), sunRes);
            }
            int defaultSize = DisplayUtil.dp2px(30.0F);
            // The icon is drawn as a 30 dp square centred on the sun point.
            drawable.setBounds((int) sunX - defaultSize / 2, (int) sunY - defaultSize / 2, (int) (sunX + defaultSize / 2), (int) (sunY + defaultSize / 2));
            drawable.draw(canvas);
        }

    }


    public void setPrograss(float prograss) {
        this.prograss = prograss;
        // Cancelling a running animator stops its listener from overwriting animprograss once the
        // new animator starts.
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        // Each call animates from 0 rather than from the current value, so the sun replays its
        // whole sweep over 3 seconds, slowing toward the end.
        animator = ObjectAnimator.ofFloat(0, this.prograss);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animprograss = (float) animation.getAnimatedValue();
                invalidate();

            }
        });
        animator.start();
    }

    public void setSunRes(String sunRes) {
        this.sunRes = sunRes;
        // Clearing the cache makes onDraw load the new icon.
        drawable = null;
        invalidate();
    }
}

package com.fennolio.weather.view.horizonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fennolio.lib.utils.IconUtils;
import com.fennolio.lib.utils.WeatherUtil;
import com.fennolio.weather.R;
import com.fennolio.weather.bean.Weather15DayBean;
import com.wsj.commonlib.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The 15-day chart of the city page: one column per day (day name, date, daytime weather and icon,
 * the day's high and low on two lines, night weather). The view is as wide as its columns and sits
 * in a HorizontalScrollView; a tap on a column reports that day.
 */
public class Chart15DaySimpleView extends View {
    private final List<Weather15DayBean> list = new ArrayList<>();
    private float maxTemp;
    private float minTemp;
    private Function1<? super Weather15DayBean, Unit> dayClick;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemWidth = DisplayUtil.dp2px(64f);
    private final Rect visibleRect = new Rect();
    /** Share of the lines drawn so far (0..1); grows once the chart first scrolls into view. */
    private float drawProgress = 1f;
    private boolean revealed = false;
    private float downX;

    public Chart15DaySimpleView(@NonNull Context context) {
        super(context);
        init();
    }

    public Chart15DaySimpleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart15DaySimpleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dp2px(12f));
        textPaint.setColor(Color.parseColor("#20272A"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dp2px(2f));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(List<Weather15DayBean> data, float max, float min) {
        list.clear();
        list.addAll(data);
        maxTemp = max;
        minTemp = min;
        requestLayout();
        invalidate();
    }

    public void setDayClick(Function1<? super Weather15DayBean, Unit> dayClick) {
        this.dayClick = dayClick;
    }

    /**
     * Called by the page's scroll view on each vertical scroll: the lines are drawn in once the
     * chart first becomes visible.
     */
    public void onScrollVerticalChanged() {
        if (revealed || list.isEmpty()) {
            return;
        }
        if (getGlobalVisibleRect(visibleRect)) {
            revealed = true;
            drawProgress = 0f;
            android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500);
            animator.addUpdateListener(animation -> {
                drawProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(itemWidth * list.size(), getSuggestedMinimumWidth());
        int height = getDefaultSize(DisplayUtil.dp2px(260f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list.isEmpty()) {
            return;
        }
        float lineHeight = textPaint.getTextSize() * 1.5f;
        float iconSize = DisplayUtil.dp2px(24f);
        float top = lineHeight;
        float chartTop = top + lineHeight * 3 + iconSize + lineHeight;
        float chartBottom = getHeight() - lineHeight * 2;
        float range = maxTemp - minTemp == 0 ? 1 : maxTemp - minTemp;
        Path maxPath = new Path();
        Path minPath = new Path();
        boolean started = false;
        int drawn = Math.max(1, Math.round(list.size() * drawProgress));
        for (int i = 0; i < list.size(); i++) {
            Weather15DayBean bean = list.get(i);
            float cx = itemWidth * i + itemWidth / 2f;
            textPaint.setColor(Color.parseColor("昨天".equals(bean.getWhichDay()) ? "#8D8D8D" : "#20272A"));
            canvas.drawText(bean.getWhichDay() == null ? "" : bean.getWhichDay(), cx, top, textPaint);
            String date = bean.getDate() == null ? "" : bean.getDate().split("T")[0];
            canvas.drawText(date.length() >= 10 ? date.substring(5, 7) + "/" + date.substring(8, 10) : date,
                    cx, top + lineHeight, textPaint);
            if (bean.getSkycon_08h_20h() != null) {
                canvas.drawText(WeatherUtil.INSTANCE.convertToText(bean.getSkycon_08h_20h().getValue()), cx,
                        top + lineHeight * 2, textPaint);
            }
            if (bean.getSkyCon() != null) {
                Drawable icon = ContextCompat.getDrawable(getContext(), IconUtils.INSTANCE.getDrawableRes(getContext(),
                        bean.getSkyCon().getRes(), R.drawable.icon_100d));
                if (icon != null) {
                    int left = (int) (cx - iconSize / 2);
                    int iconTop = (int) (top + lineHeight * 2.5f);
                    icon.setBounds(left, iconTop, (int) (left + iconSize), (int) (iconTop + iconSize));
                    icon.draw(canvas);
                }
            }
            if (bean.getSkycon_20h_32h() != null) {
                canvas.drawText(WeatherUtil.INSTANCE.convertToText(bean.getSkycon_20h_32h().getValue()), cx,
                        getHeight() - lineHeight, textPaint);
            }
            if (bean.getTemperature() == null || i >= drawn) {
                continue;
            }
            float max = parse(bean.getTemperature().getMax());
            float min = parse(bean.getTemperature().getMin());
            float yMax = chartTop + (maxTemp - max) / range * (chartBottom - chartTop);
            float yMin = chartTop + (maxTemp - min) / range * (chartBottom - chartTop);
            if (!started) {
                maxPath.moveTo(cx, yMax);
                minPath.moveTo(cx, yMin);
                started = true;
            } else {
                maxPath.lineTo(cx, yMax);
                minPath.lineTo(cx, yMin);
            }
            dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.wf2_chart_max));
            canvas.drawCircle(cx, yMax, DisplayUtil.dp2px(3f), dotPaint);
            canvas.drawText(bean.getTemperature().getMax() + "°", cx, yMax - lineHeight / 2, textPaint);
            dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.wf2_chart_min));
            canvas.drawCircle(cx, yMin, DisplayUtil.dp2px(3f), dotPaint);
            canvas.drawText(bean.getTemperature().getMin() + "°", cx, yMin + lineHeight, textPaint);
        }
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.wf2_chart_max));
        canvas.drawPath(maxPath, linePaint);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.wf2_chart_min));
        canvas.drawPath(minPath, linePaint);
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap (not a swipe of the scroll view) picks the column under the finger.
                if (Math.abs(event.getX() - downX) < DisplayUtil.dp2px(8f)) {
                    int index = (int) (event.getX() / itemWidth);
                    if (dayClick != null && index >= 0 && index < list.size()) {
                        dayClick.invoke(list.get(index));
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

package com.fennolio.weather.view.horizonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennolio.weather.bean.Hourly;
import com.wsj.commonlib.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The 24-hour temperature chart: one column per hour (time, weather, temperature on a line). The
 * view is as wide as its columns. Rows whose temp holds a label (sunrise/sunset) get no point.
 */
public class Chart24SimpleView extends View {
    private final List<Hourly> list = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemWidth = DisplayUtil.dp2px(52f);

    public Chart24SimpleView(@NonNull Context context) {
        super(context);
        init();
    }

    public Chart24SimpleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart24SimpleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dp2px(12f));
        textPaint.setColor(Color.parseColor("#20272A"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dp2px(2f));
        linePaint.setColor(Color.parseColor("#FF9800"));
    }

    public void setData(List<Hourly> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        requestLayout();
        invalidate();
    }

    /** Called by the page's scroll view on each vertical scroll; redraws the chart. */
    public void onScrollVerticalChanged() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(itemWidth * list.size(), getSuggestedMinimumWidth());
        int height = getDefaultSize(DisplayUtil.dp2px(140f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list.isEmpty()) {
            return;
        }
        float lineHeight = textPaint.getTextSize() * 1.5f;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (Hourly hourly : list) {
            Float t = parse(hourly.getTemp());
            if (t != null) {
                max = Math.max(max, t);
                min = Math.min(min, t);
            }
        }
        float range = max - min <= 0 ? 1 : max - min;
        float chartTop = lineHeight * 2;
        float chartBottom = getHeight() - lineHeight * 3;
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < list.size(); i++) {
            Hourly hourly = list.get(i);
            float cx = itemWidth * i + itemWidth / 2f;
            canvas.drawText(hourly.getFxTimeStr(), cx, getHeight() - lineHeight, textPaint);
            canvas.drawText(hourly.getCloud(), cx, getHeight() - lineHeight * 2, textPaint);
            Float t = parse(hourly.getTemp());
            if (t == null) {
                canvas.drawText(hourly.getTemp(), cx, chartTop, textPaint);
                continue;
            }
            float y = chartTop + (max - t) / range * (chartBottom - chartTop);
            if (!started) {
                path.moveTo(cx, y);
                started = true;
            } else {
                path.lineTo(cx, y);
            }
            canvas.drawText(hourly.getTemp() + "°", cx, y - lineHeight / 2, textPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    private static Float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return null;
        }
    }
}

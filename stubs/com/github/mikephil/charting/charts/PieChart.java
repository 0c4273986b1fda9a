/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the chart library
 * that Activities/Report.java imports; no registry serves it, see ../shared/STANDINS.md). Only
 * the members Report calls. It is a View (placed in layouts) that draws one slice per Entry, its
 * sweep proportional to the entry's value, in the data set's colours, each slice with its value
 * and x label, and a hole with the centre text. animateY grows the slices from nothing over the
 * given time, as the library does.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {
    private PieData data;
    private String description = "";
    private String centerText = "";
    private float centerTextSize = 12f;
    private float phase = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    /** Size in dp, as in the library. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
        invalidate();
    }

    /** Grows the slices from nothing to full size over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phase = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(8);
        if (data == null || radius <= 0) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float sum = 0;
        for (Entry e : entries) {
            sum += Math.abs(e.getVal());
        }
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        float hole = radius * 0.5f;
        float angle = 270f;
        for (int i = 0; i < entries.size() && sum > 0; i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / sum * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, paint);
            if (sweep > 0) {
                // value and label in the middle of the ring part of the slice
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = (radius + hole) / 2f;
                float tx = cx + (float) Math.cos(mid) * r;
                float ty = cy + (float) Math.sin(mid) * r;
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                canvas.drawText(String.format(Locale.US, "%.1f", e.getVal()), tx, ty, paint);
                List<String> labels = data.getXVals();
                if (labels != null && e.getXIndex() >= 0 && e.getXIndex() < labels.size()) {
                    canvas.drawText(labels.get(e.getXIndex()), tx, ty + paint.getTextSize(), paint);
                }
            }
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, hole, paint);
        if (centerText != null && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(centerTextSize));
            canvas.drawText(centerText, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
        }
    }
}

/*
 * Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart), which no registry
 * serves. A small View that draws its PieData with Canvas: one slice per entry, clockwise from the
 * top, sized by the entry's share of the total, coloured from the data set's colours in turn; on
 * each slice its value (or its percentage with setUsePercentValues(true)) through the data's
 * formatter, and its x label below it; a white hole in the middle if enabled; the description at
 * the bottom right. animateXY grows the slices from nothing over the longer of the two durations.
 * Taps are not handled, so the value-selected listener is kept but never called, and no legend is
 * drawn.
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

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws nothing when no data is set, where the library's chart writes a no-data message in its
 * place. Around the white hole it draws no translucent ring, which the library's pie chart adds by
 * default.
 */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();

    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private String description = "";
    private OnChartValueSelectedListener listener;
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f * 0.9f;

        if (data != null && radius > 0) {
            List<Entry> entries = data.entries();
            float total = 0f;
            for (Entry e : entries) {
                total += e.getVal();
            }
            if (total > 0f) {
                oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
                int[] colors = data.colors();
                ValueFormatter formatter = data.valueFormatter();
                List<String> xVals = data.xVals();
                textPaint.setColor(data.valueTextColor());
                textPaint.setTextSize(dp(data.valueTextSize()));
                textPaint.setTextAlign(Paint.Align.CENTER);
                float labelRadius = drawHole ? radius * 0.75f : radius * 0.6f;

                float angle = 270f;
                for (int i = 0; i < entries.size(); i++) {
                    float sweep = entries.get(i).getVal() / total * 360f * phase;
                    slicePaint.setColor(colors[i % colors.length]);
                    canvas.drawArc(oval, angle, sweep, true, slicePaint);
                    angle += sweep;
                }
                if (drawHole) {
                    slicePaint.setColor(Color.WHITE);
                    canvas.drawCircle(cx, cy, radius * 0.5f, slicePaint);
                }

                angle = 270f;
                for (Entry e : entries) {
                    float sweep = e.getVal() / total * 360f * phase;
                    double middle = Math.toRadians(angle + sweep / 2f);
                    float x = cx + (float) (labelRadius * Math.cos(middle));
                    float y = cy + (float) (labelRadius * Math.sin(middle));
                    float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
                    String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
                    canvas.drawText(text, x, y, textPaint);
                    if (e.getXIndex() >= 0 && e.getXIndex() < xVals.size()) {
                        canvas.drawText(xVals.get(e.getXIndex()), x, y + textPaint.getTextSize(), textPaint);
                    }
                    angle += sweep;
                }
            }
        }

        if (description != null && !description.isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(9f));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(5f),
                    getHeight() - getPaddingBottom() - dp(5f), textPaint);
        }
    }
}

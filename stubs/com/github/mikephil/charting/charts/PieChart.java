// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served): the members the
// app calls, drawing the slices of the app's chart data (unnamed.PieChartData) itself.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import unnamed.BaseChartView;
import unnamed.ChartDescription;
import unnamed.LabelledSize;
import unnamed.LineDataSetStyle;
import unnamed.PieChartData;
import unnamed.Utils;
import unnamed.ValueFormatter;

public class PieChart extends BaseChartView<PieChartData> {
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /**
     * Slices run clockwise from the top, each value's share of the whole circle, in the data
     * set's colours; the value (its percentage when percent values are on) goes in the middle of
     * its slice, the slice's label under it when slice text is on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieChartData data = getData();
        if (data == null || data.getDataSet() == null) {
            return;
        }
        LineDataSetStyle set = data.getDataSet();
        float sum = data.getYValueSum();
        // The pie fills the whole view with no hole and no legend, unlike the library's PieChart,
        // which by default cuts a centre hole with a transparent ring and leaves room for its
        // legend.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ValueFormatter formatter = set.getValueFormatter();
        textPaint.setTextSize(set.getValueTextSize());
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            LabelledSize entry = set.getEntry(i);
            float sweep = sum == 0f ? 0f : entry.value / sum * 360f;
            slicePaint.setColor(set.getColorAt(i));
            canvas.drawArc(circle, angle, sweep, true, slicePaint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (radius * 0.7f * Math.cos(mid));
            float y = cy + (float) (radius * 0.7f * Math.sin(mid));
            textPaint.setColor(set.getLabelColorAt(i));
            if (set.isDrawValues()) {
                float shown = usePercentValues && sum != 0f ? entry.value / sum * 100f : entry.value;
                canvas.drawText(formatter.format(shown), x, y, textPaint);
            }
            if (drawSliceText && entry.label != null) {
                canvas.drawText(entry.label, x, y + textPaint.getTextSize(), textPaint);
            }
            angle += sweep;
        }
        ChartDescription description = getDescription();
        if (description.enabled) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(description.alignment);
            canvas.drawText(description.label, getWidth() - description.padding, getHeight() - description.padding, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}

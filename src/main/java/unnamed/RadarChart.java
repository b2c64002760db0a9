package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A radar chart: one spoke per entry index, the values of each data set joined into a polygon,
 * drawn by RadarRenderer over a web of spokes and rings.
 */
public class RadarChart extends BaseChartView<RadarData> {
    public final ChartRendererBase yAxis = new ChartRendererBase() {
    };
    public final RadarRenderer renderer;
    public float yChartMin;
    public float yChartMax;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new RadarRenderer(this, animator, transform);
    }

    /**
     * The rings go at yAxis.maxVisible even steps from the axis minimum (0, or the lowest value
     * when below 0) to the highest value.
     */
    @Override
    public void setData(RadarData data) {
        super.setData(data);
        yChartMin = Math.min(0f, data.yMin);
        yChartMax = Math.max(yChartMin + 1f, data.yMax);
        int count = yAxis.maxVisible;
        yAxis.values = new float[count];
        for (int i = 0; i < count; i++) {
            yAxis.values[i] = yChartMin + (yChartMax - yChartMin) * (i + 1) / count;
        }
        yAxis.visibleStart = count;
    }

    public ChartRendererBase getYAxis() {
        return yAxis;
    }

    public float getYChartMin() {
        return yChartMin;
    }

    public float getYRange() {
        return yChartMax - yChartMin;
    }

    public float getSliceAngle() {
        return 360f / data.getMaxEntry().getEntryCount();
    }

    /**
     * Pixels per value unit, so the highest value reaches the edge of the content area.
     */
    public float getFactor() {
        RectF content = transform.sourceRect;
        return Math.min(content.width() / 2f, content.height() / 2f) / getYRange();
    }

    /**
     * The centre of the content area, from the point pool (the caller recycles it).
     */
    public PoolablePoint getCenterOffsets() {
        RectF content = transform.sourceRect;
        return PoolablePoint.obtain(content.centerX(), content.centerY());
    }

    public float getRotationAngle() {
        return 270f;
    }

    public float getWebLineWidth() {
        return Utils.dpToPx(1.5f);
    }

    public float getWebLineWidthInner() {
        return Utils.dpToPx(0.75f);
    }

    public int getWebColor() {
        return Color.rgb(122, 122, 122);
    }

    public int getWebColorInner() {
        return Color.rgb(122, 122, 122);
    }

    public int getWebAlpha() {
        return 150;
    }

    public int getSkipWebLineCount() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getMaxEntry() == null) {
            return;
        }
        renderer.drawWeb(canvas);
        renderer.drawData(canvas);
        renderer.drawValues(canvas);
    }
}

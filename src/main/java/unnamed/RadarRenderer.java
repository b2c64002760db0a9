/*
 * Draws a radar chart onto an Android Canvas. drawData outlines, and optionally fills, one polygon
 * per visible data set; drawWeb draws spokes and rings; drawHighlighted marks selected entries;
 * drawValues writes value labels. Data points are placed by Utils.calcPosition around the chart
 * center, with radius (value - yChartMin) * factor and angle sliceAngle * index + rotationAngle.
 * Paths and paints are fields reused across calls, so each use resets them or sets them again
 * first. Temporary PoolablePoint objects are taken from the pool and recycled when a method ends.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public final class RadarRenderer extends BaseEngine {

    /**
     * Outline of the current data set, reset and rebuilt for each set in drawDataSet.
     */
    public final Path dataPath = new Path();
    /**
     * Ring shape for a highlight circle, rebuilt for each highlighted entry.
     */
    public final Path highlightPath = new Path();
    /**
     * Stroke paint for the web; drawWeb sets width, color and alpha anew, once for the spokes and
     * once for the rings.
     */
    public final Paint webPaint;
    /**
     * Shared by the fill step and the stroke step of the highlight circle, so style and color are
     * set before each use.
     */
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RadarChart chart;

    public RadarRenderer(RadarChart chart, ChartAnimator chartAnimator, ImageTransform transform) {
        super(chartAnimator, transform);
        this.chart = chart;
        // Defaults for the inherited highlight-line paint; drawHighlighted replaces color, width
        // and path effect per data set before drawing.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.rgb(255, 187, 115));
        webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        webPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawData(Canvas canvas) {
        RadarData radarData = chart.getData();
        // mostEntries is the entry count of the set returned by getMaxEntry, and it is passed on
        // to every drawDataSet call.
        int mostEntries = ((ThemeStyle) radarData.getMaxEntry()).getEntryCount();

        for (ThemeStyle dataSet : (ArrayList<ThemeStyle>) radarData.entries) {
            // Hidden data sets are skipped entirely, with no fill and no outline.
            if (dataSet.isVisible()) {
                drawDataSet(canvas, dataSet, mostEntries);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ThemeStyle dataSet, int mostEntries) {
        float sliceAngle = 1.0F * chart.getSliceAngle();
        float factor = 1.0F * chart.getFactor();
        PoolablePoint center = chart.getCenterOffsets();
        PoolablePoint pOut = PoolablePoint.obtain(0.0F, 0.0F);
        Path surface = this.dataPath;
        surface.reset();
        boolean hasMovedToPoint = false;

        // Example: value 30 with yChartMin 10 and factor 2 gives radius 40 at angle sliceAngle * j
        // + rotationAngle. Paint color is set per entry, but only the last entry's color remains
        // when the outline is stroked below.
        for (int j = 0; j < dataSet.getEntryCount(); ++j) {
            this.paint.setColor(dataSet.getColorAt(j));
            RadarEntry e = (RadarEntry) dataSet.getEntry(j);
            Utils.calcPosition(center, (e.value - chart.getYChartMin()) * factor, sliceAngle * j + chart.getRotationAngle(), pOut);
            // A point with a NaN x is left out. The first valid point opens the path with moveTo,
            // so earlier skipped points don't draw a line from the origin.
            if (!Float.isNaN(pOut.x)) {
                if (!hasMovedToPoint) {
                    surface.moveTo(pOut.x, pOut.y);
                    hasMovedToPoint = true;
                } else {
                    surface.lineTo(pOut.x, pOut.y);
                }
            }
        }

        if (dataSet.getEntryCount() > mostEntries) {
            surface.lineTo(center.x, center.y);
        }

        // close joins the last point back to the first, forming the polygon that is clipped,
        // filled and stroked below.
        surface.close();
        if (dataSet.isEnabled()) {
            // A background drawable is clipped to the polygon and stretched over the transform's
            // sourceRect; save and restoreToCount confine the clip to this one draw.
            Drawable drawable = dataSet.getBackground();
            if (drawable != null) {
                DisplayMetrics metrics = Utils.metrics;
                int saveCount = canvas.save();
                canvas.clipPath(surface);
                RectF bounds = ((ImageTransform) this.transform).sourceRect;
                drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            } else {
                int color = dataSet.getColor();
                int alpha = dataSet.getPadding();
                // Keeps the low 24 color bits and puts getPadding's value in the top byte as
                // alpha, so with 128 the fill is drawn at alpha 128 of 255.
                color = color & 16777215 | alpha << 24;
                DisplayMetrics metrics = Utils.metrics;
                int saveCount = canvas.save();
                canvas.clipPath(surface);
                canvas.drawColor(color);
                canvas.restoreToCount(saveCount);
            }
        }

        // The outline uses getRadius as its stroke width and the color the loop left on paint from
        // its last entry.
        this.paint.setStrokeWidth(dataSet.getRadius());
        this.paint.setStyle(Paint.Style.STROKE);
        // The outline is skipped only when the fill is enabled with alpha 255 or more.
        if (!dataSet.isEnabled() || dataSet.getPadding() < 255) {
            canvas.drawPath(surface, this.paint);
        }

        // center, taken from getCenterOffsets, goes back to the pool together with pOut.
        PoolablePoint.recycle(center);
        PoolablePoint.recycle(pOut);
    }

    @Override
    public void drawWeb(Canvas canvas) {
        float sliceAngle = chart.getSliceAngle();
        float factor = chart.getFactor();
        float rotationangle = chart.getRotationAngle();
        PoolablePoint center = chart.getCenterOffsets();
        Paint paint = webPaint;
        paint.setStrokeWidth(chart.getWebLineWidth());
        paint.setColor(chart.getWebColor());
        paint.setAlpha(chart.getWebAlpha());
        // Spokes are drawn at every xIncrements-th index; a skip count of 2 gives 3, so spokes sit
        // at indexes 0, 3, 6 and so on.
        int xIncrements = 1 + chart.getSkipWebLineCount();
        int maxEntryCount = chart.getData().getMaxEntry().getEntryCount();
        PoolablePoint p = PoolablePoint.obtain(0.0F, 0.0F);

        int i;
        for (i = 0; i < maxEntryCount; i += xIncrements) {
            // Each spoke runs from the center out to radius getYRange() * factor.
            Utils.calcPosition(center, chart.getYRange() * factor, (float) i * sliceAngle + rotationangle, p);
            canvas.drawLine(center.x, center.y, p.x, p.y, paint);
        }

        PoolablePoint.recycle(p);
        paint.setStrokeWidth(chart.getWebLineWidthInner());
        paint.setColor(chart.getWebColorInner());
        paint.setAlpha(chart.getWebAlpha());
        // One ring is drawn for each axis value from index 0 up to, but not including,
        // visibleStart.
        int labelCount = chart.getYAxis().visibleStart;
        PoolablePoint p1out = PoolablePoint.obtain(0.0F, 0.0F);
        PoolablePoint p2out = PoolablePoint.obtain(0.0F, 0.0F);

        for (i = 0; i < labelCount; ++i) {
            for (int j = 0; j < chart.getData().getEntryCount(); ++j) {
                // Segment j joins angles j and j + 1 at the axis value's radius, so the last
                // segment ends at angle entryCount * sliceAngle + rotationAngle.
                float r = (chart.getYAxis().values[i] - chart.getYChartMin()) * factor;
                Utils.calcPosition(center, r, (float) j * sliceAngle + rotationangle, p1out);
                Utils.calcPosition(center, r, (float) (j + 1) * sliceAngle + rotationangle, p2out);
                canvas.drawLine(p1out.x, p1out.y, p2out.x, p2out.y, paint);
            }
        }

        PoolablePoint.recycle(p1out);
        PoolablePoint.recycle(p2out);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        float sliceAngle = chart.getSliceAngle();
        float factor = chart.getFactor();
        PoolablePoint center = chart.getCenterOffsets();
        PoolablePoint pOut = PoolablePoint.obtain(0.0F, 0.0F);
        RadarData radarData = chart.getData();

        for (Highlight high : indices) {
            // dataSetIndex picks the set; a null set, or one with highlighting off, is skipped.
            ThemeStyle set = (ThemeStyle) radarData.getEntry(high.dataSetIndex);
            if (set != null && set.isHighlightEnabled()) {
                float x = high.x;
                // The entry is looked up by x truncated to an int, while the angle below uses x
                // unchanged.
                RadarEntry e = (RadarEntry) set.getEntry((int) x);
                // the entry has to exist and lie inside the drawn part of the data set
                boolean inBounds;
                if (e != null) {
                    float entryIndex = set.getEntryIndex(e);
                    float entryCount = set.getEntryCount();
                    // An entry passes only when its index is below the set's entry count; for 5
                    // entries, indexes 0 to 4 pass.
                    inBounds = !(entryIndex >= entryCount * 1.0F);
                } else {
                    inBounds = false;
                }

                if (inBounds) {
                    float y = (e.value - chart.getYChartMin()) * factor;
                    Utils.calcPosition(center, y * 1.0F, sliceAngle * x * 1.0F + chart.getRotationAngle(), pOut);
                    float xPos = pOut.x;
                    float yPos = pOut.y;
                    // Highlight lines take the set's color, width and path effect, overriding the
                    // constructor's defaults.
                    linePaint.setColor(set.getHighlightColor());
                    linePaint.setStrokeWidth(set.getHighlightLineWidth());
                    linePaint.setPathEffect(set.getHighlightPathEffect());
                    Path linePath = this.highlightLinePath;
                    // Vertical and horizontal lines cross the whole sourceRect through the entry's
                    // position. Both reuse highlightLinePath after a reset.
                    if (set.isVerticalHighlightEnabled()) {
                        linePath.reset();
                        ImageTransform viewPort = (ImageTransform) this.transform;
                        linePath.moveTo(xPos, viewPort.sourceRect.top);
                        linePath.lineTo(xPos, viewPort.sourceRect.bottom);
                        c.drawPath(linePath, linePaint);
                    }

                    if (set.isHorizontalHighlightEnabled()) {
                        linePath.reset();
                        ImageTransform viewPort = (ImageTransform) this.transform;
                        linePath.moveTo(viewPort.sourceRect.left, yPos);
                        linePath.lineTo(viewPort.sourceRect.right, yPos);
                        c.drawPath(linePath, linePaint);
                    }

                    // The circle is drawn only when isChecked is true and neither coordinate of
                    // the position is NaN.
                    if (set.isChecked() && !Float.isNaN(pOut.x) && !Float.isNaN(pOut.y)) {
                        int circleColor = set.getWidth();
                        // 1122867 marks a color that was not set
                        if (circleColor == 1122867) {
                            circleColor = set.getColorAt(0);
                        }

                        // A getGravity value below 255 becomes the circle color's alpha; 100 keeps
                        // the RGB bits and sets the top byte to 100.
                        if (set.getGravity() < 255) {
                            int filledAlpha = set.getGravity();
                            int defaultColor = ColorTemplate.DEFAULT;
                            circleColor = circleColor & 16777215 | (filledAlpha & 255) << 24;
                        }

                        float radius = set.getTextSize();
                        float outerRadius = set.getScale();
                        int fillColor = set.getTextColor();
                        float strokeWidth = set.getAlpha();
                        c.save();
                        // filledRadius comes from getScale and outerRadius2 from getTextSize, each
                        // passed through Utils.dpToPx.
                        float filledRadius = Utils.dpToPx(outerRadius);
                        float outerRadius2 = Utils.dpToPx(radius);
                        Paint paint = this.highlightPaint;
                        if (fillColor != 1122867) {
                            Path clipPath = this.highlightPath;
                            clipPath.reset();
                            // The two circles run in opposite directions, so under the path's
                            // default winding fill a smaller outerRadius2 circle is left as a
                            // hole, giving a ring.
                            clipPath.addCircle(pOut.x, pOut.y, filledRadius, Path.Direction.CW);
                            if (outerRadius2 > 0.0F) {
                                clipPath.addCircle(pOut.x, pOut.y, outerRadius2, Path.Direction.CCW);
                            }

                            paint.setColor(fillColor);
                            paint.setStyle(Paint.Style.FILL);
                            c.drawPath(clipPath, paint);
                        }

                        // The stroked circle at filledRadius needs a set circle color; its width
                        // is Utils.dpToPx(getAlpha()).
                        if (circleColor != 1122867) {
                            paint.setColor(circleColor);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(Utils.dpToPx(strokeWidth));
                            c.drawCircle(pOut.x, pOut.y, filledRadius, paint);
                        }

                        c.restore();
                    }
                }
            }
        }

        // center and pOut go back to the pool once every highlight is done.
        PoolablePoint.recycle(center);
        PoolablePoint.recycle(pOut);
    }

    @Override
    public void drawValues(Canvas c) {
        animator.getPhaseX();
        float sliceAngle = chart.getSliceAngle();
        float factor = chart.getFactor();
        PoolablePoint center = chart.getCenterOffsets();
        PoolablePoint pOut = PoolablePoint.obtain(0.0F, 0.0F);
        PoolablePoint pIcon = PoolablePoint.obtain(0.0F, 0.0F);
        // Each label's baseline sits yOffset above its point, at pOut.y minus yOffset.
        float yOffset = Utils.dpToPx(5.0F);

        for (int i = 0; ; ++i) {
            ArrayList dataSets = chart.getData().entries;
            // The data-set list is read afresh on each pass, and a null list counts as zero sets.
            if (i >= (dataSets == null ? 0 : dataSets.size())) {
                break;
            }
            EntryDataSet dataSet = (ThemeStyle) chart.getData().getEntry(i);
            // A set is handled only when it is visible and draws values or icons; text itself is
            // drawn only when isDrawValues is true.
            if (dataSet.isVisible() && (dataSet.isDrawValues() || dataSet.isDrawIcons())) {
                // The data set's value typeface is applied to the labels.
                valuePaint.setTypeface(dataSet.getValueTypeface());
                valuePaint.setTextSize(dataSet.getValueTextSize());
                ValueFormatter formatter = dataSet.getValueFormatter();
                PoolablePoint iconsOffset = dataSet.getIconsOffset();
                PoolablePoint iconsOffsetPx = PoolablePoint.POOL.obtain();
                iconsOffsetPx.x = iconsOffset.x;
                iconsOffsetPx.y = iconsOffset.y;
                iconsOffsetPx.x = Utils.dpToPx(iconsOffsetPx.x);
                iconsOffsetPx.y = Utils.dpToPx(iconsOffsetPx.y);

                for (int j = 0; j < dataSet.getEntryCount(); ++j) {
                    RadarEntry entry = (RadarEntry) dataSet.getEntry(j);
                    float r = (entry.value - chart.getYChartMin()) * factor;
                    Utils.calcPosition(center, r, sliceAngle * j + chart.getRotationAngle(), pOut);
                    if (dataSet.isDrawValues()) {
                        String text = formatter.format(entry.value);
                        // Each label gets its color from getLabelColorAt(j) and its text from
                        // formatting the entry's raw value.
                        valuePaint.setColor(dataSet.getLabelColorAt(j));
                        c.drawText(text, pOut.x, pOut.y - yOffset, valuePaint);
                    }
                }

                PoolablePoint.recycle(iconsOffsetPx);
            }
        }

        // All three pooled points, including center, are recycled after every set is labelled.
        PoolablePoint.recycle(center);
        PoolablePoint.recycle(pOut);
        PoolablePoint.recycle(pIcon);
    }
}

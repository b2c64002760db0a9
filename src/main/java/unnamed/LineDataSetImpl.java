/*
 * Line data set with fixed styling. The constructor hands the entries to DataSetBase and sets
 * every style value once. The LineDataSetStyle getters return those values, and reset, updateCache
 * and release do nothing. Only valueTextSize is not final, but no method in this class changes it.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;

public final class LineDataSetImpl extends DataSetBase<LabelledSize> implements LineDataSetStyle {
    @Override
    public final int getCircleCount() {
        return circleCount;
    }

    @Override
    public final float getLineWidth() {
        return lineWidth;
    }

    @Override
    public final int getColor() {
        return color;
    }

    /**
     * Nothing is cached or held here, so reset, updateCache and release have no work to do.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final float getFormSize() {
        return formSize;
    }

    @Override
    public final float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public final float getCubicIntensity() {
        return cubicIntensity;
    }

    @Override
    public final int getMode() {
        return mode;
    }

    @Override
    public final boolean isDrawValues() {
        return drawValues;
    }

    @Override
    public final void updateCache() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final float getCircleRadius() {
        return circleRadius;
    }

    /**
     * The only mutable style value; code outside this class can change it directly because it is
     * public.
     */
    public float valueTextSize;
    public final int circleCount;
    public final int mode;
    public final int color;
    public final float formSize;
    public final float circleRadius;
    public final float lineWidth;
    public final float cubicIntensity;
    public final boolean drawValues;

    /**
     * The raw entry list goes to DataSetBase unchanged. Defaults: black colour, one circle of
     * radius 75, line width 0.3, cubic intensity 0.4, mode 1, form size 1, and value labels drawn
     * at size 18.
     */
    public LineDataSetImpl(ArrayList entries) {
        super(entries);
        valueTextSize = 18.0F;
        circleCount = 1;
        mode = 1;
        color = Color.BLACK;
        formSize = 1.0F;
        circleRadius = 75.0F;
        lineWidth = 0.3F;
        cubicIntensity = 0.4F;
        drawValues = true;
    }
}

package unnamed;

import android.graphics.DashPathEffect;

/**
 * Adds dash and fill settings to LineStyledDataSet.
 */
public interface DashedLineSet<T extends Dimension> extends LineStyledDataSet<T> {
    /**
     * Returns true if the "dashed-line" effect is enabled, false if not.
     */
    boolean isDashed();

    /**
     * Returns the DashPathEffect that is used for creating dashed lines.
     */
    DashPathEffect getDashPathEffect();

    /**
     * returns true if the filled area should be drawn, false if not
     */
    boolean isDrawFilled();

    /**
     * returns the size of the line that surrounds the filled area
     */
    float getFillLineSize();
}

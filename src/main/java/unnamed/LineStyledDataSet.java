package unnamed;

import android.graphics.DashPathEffect;

/**
 * Highlight settings of a line or radar data set.
 */
public interface LineStyledDataSet<T extends Dimension> extends EntryDataSet<T> {
    int getHighlightColor();

    float getHighlightLineWidth();

    DashPathEffect getHighlightPathEffect();

    boolean isVerticalHighlightEnabled();

    boolean isHorizontalHighlightEnabled();

    int getEntryIndex(T entry);
}

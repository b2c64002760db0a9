package unnamed;

import android.graphics.Typeface;

/**
 * A data set of a chart: its entries, their bounds, and how their values are drawn.
 */
public interface EntryDataSet<T extends Dimension> {
    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    /**
     * 1 for the left axis, 2 for the right one.
     */
    int getAxisDependency();

    int getEntryCount();

    T getEntry(int index);

    boolean isVisible();

    boolean isHighlightEnabled();

    boolean isDrawValues();

    boolean isDrawIcons();

    float getValueTextSize();

    Typeface getValueTypeface();

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter formatter);

    PoolablePoint getIconsOffset();

    /**
     * The colour of the entry at index, wrapping around the colour list.
     */
    int getColorAt(int index);

    /**
     * The colour of the value label at index, wrapping around the label colour list.
     */
    int getLabelColorAt(int index);

    /**
     * Recomputes the bounds from the entries.
     */
    void applyStyle();
}

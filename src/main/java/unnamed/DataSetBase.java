/*
 * Holds a chart data set's entries with their y bounds, colour lists, value formatter and icon
 * offset. The bounds are computed once in the constructor by applyStyle and only change when
 * applyStyle runs again.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the entries of a data set, their bounds and the colours they are drawn in.
 */
public abstract class DataSetBase<T extends Dimension> implements EntryDataSet<T> {
    public final List<T> entries;
    public List<Integer> colors = new ArrayList<>();
    public ArrayList<Integer> valueColors = new ArrayList<>();
    public ValueFormatter formatter;
    public final PoolablePoint iconsOffset = new PoolablePoint();
    /**
     * Start at the opposite extremes so the first entry sets both bounds; with no entries they
     * stay here, yMin above yMax.
     */
    public float yMin = Float.MAX_VALUE;
    public float yMax = -Float.MAX_VALUE;

    public DataSetBase(List<T> entries) {
        // A null list becomes an empty one; any other list is kept as the same object, not copied.
        this.entries = entries == null ? new ArrayList<T>() : entries;
        colors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
        applyStyle();
    }

    @Override
    public void applyStyle() {
        // Reset before the scan so a later call recomputes from the current entries instead of
        // widening old bounds.
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T e : entries) {
            yMin = Math.min(yMin, e.value);
            yMax = Math.max(yMax, e.value);
        }
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    /**
     * Entries are placed at their index on the x axis.
     */
    @Override
    public float getXMin() {
        return 0;
    }

    @Override
    public float getXMax() {
        // The last index: five entries give 4, and an empty set gives 0, not -1.
        return Math.max(0, entries.size() - 1);
    }

    @Override
    public int getAxisDependency() {
        return 1;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntry(int index) {
        // Out-of-range indexes give null instead of throwing.
        return index < 0 || index >= entries.size() ? null : entries.get(index);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isHighlightEnabled() {
        return true;
    }

    @Override
    public boolean isDrawIcons() {
        return false;
    }

    @Override
    public Typeface getValueTypeface() {
        return null;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Without a formatter of its own, the set uses the shared default.
        return formatter == null ? Utils.defaultValueFormatter : formatter;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public PoolablePoint getIconsOffset() {
        return iconsOffset;
    }

    @Override
    public int getColorAt(int index) {
        // Colours repeat in a cycle: with three colours, index 4 takes the colour at 1, and with
        // the single default colour every index gets it.
        return colors.get(index % colors.size());
    }

    @Override
    public int getLabelColorAt(int index) {
        return valueColors.get(index % valueColors.size());
    }
}

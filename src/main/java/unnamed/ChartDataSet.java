/*
 * Declares what chart code can read from one data set of T values: per-index colours and highlight
 * colours, label, index, visibility and drawing switches, text, line and form sizes, a shadow
 * point, a replaceable formatter, a dirty flag and min/max recalculation.
 */
package unnamed;

import java.util.List;

/**
 * A data set as BaseDataSet keeps it: label, colours, formatter and form sizes.
 */
public interface ChartDataSet<T extends Dimension> {
    void markDirty();

    boolean isDirty();

    ValueFormatter getValueFormatter();

    boolean hasNoFormatter();

    boolean isHighlightEnabled();

    void setValueFormatter(ValueFormatter formatter);

    void calcMinMax();

    void calcMinMaxY();

    int getColor(int index);

    List<Integer> getColors();

    int getHighlightColor(int index);

    String getLabel();

    int getIndex();

    boolean isVisible();

    boolean isDrawValuesEnabled();

    float getTextSize();

    int getLineWidth();

    float getFormSize();

    float getFormLineWidth();

    PoolablePoint getShadow();
}

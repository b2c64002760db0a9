/*
 * Style and lifecycle contract for a line data set over LabelledSize entries, implemented by
 * LineDataSetImpl.
 */
package unnamed;

public interface LineDataSetStyle extends EntryDataSet<LabelledSize> {
    int getColor();

    int getCircleCount();

    float getCircleRadius();

    float getLineWidth();

    boolean isDrawValues();

    float getValueTextSize();

    int getMode();

    float getCubicIntensity();

    void release();

    float getFormSize();

    void updateCache();

    void reset();
}

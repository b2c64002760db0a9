package unnamed;

/**
 * Finds the highlight for a touched position of a chart.
 */
public abstract class ChartHighlightResolver<T> {
    public final T chart;

    public ChartHighlightResolver(T chart) {
        this.chart = chart;
    }

    public abstract Highlight getHighlight(float x, float y, int index);
}

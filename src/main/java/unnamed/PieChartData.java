package unnamed;

/**
 * The data of a pie chart: one data set of slices.
 */
public final class PieChartData extends ChartData<LineDataSetStyle> {
    public PieChartData(LineDataSetStyle dataSet) {
        super(dataSet);
    }

    public final LineDataSetStyle getDataSet() {
        return getEntry(0);
    }

    @Override
    public Dimension getEntryForHighlight(Highlight highlight) {
        return getDataSet().getEntry((int) highlight.x);
    }

    /**
     * Sum of all slice values.
     */
    public final float getYValueSum() {
        float sum = 0f;
        LineDataSetStyle set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntry(i).value;
        }
        return sum;
    }
}

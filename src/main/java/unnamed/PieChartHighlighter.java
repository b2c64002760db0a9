package unnamed;

import com.github.mikephil.charting.charts.PieChart;

/**
 * Highlights the entry at the given index of the pie chart's single data set.
 */
public final class PieChartHighlighter extends ChartHighlightResolver<PieChart>
{
    @Override
    public final Highlight getHighlight(float x, float y, int index)
    {
        final LineDataSetStyle dataSet = chart.getData().getDataSet();
        float value = dataSet.getEntry(index).value;
        dataSet.getAxisDependency();
        // The data set index is always 0 because a pie chart holds one data set.
        return new Highlight(index, value, 0);
    }

    public PieChartHighlighter(PieChart chart)
    {
        super(chart);
    }
}

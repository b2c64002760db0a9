package unnamed;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

/**
 * Shows a value as a percentage with one decimal ("75.0 %") while the chart draws percent values,
 * else as the plain number.
 */
public final class PercentValueFormatter extends ValueFormatter {
    public final PieChart chart;
    public final DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");

    public PercentValueFormatter(PieChart chart) {
        this.chart = chart;
    }

    @Override
    public String format(float value) {
        String text = decimalFormat.format(value);
        return chart != null && chart.isUsePercentValuesEnabled() ? text + " %" : text;
    }
}

/*
 * Draws a three-slice pie through the app's data-set, chart-data and percent-formatter classes
 * onto a 400 by 400 canvas. The test then checks what Robolectric's legacy ShadowCanvas recorded:
 * the arc angles each slice gets, and the text and colour of the labels drawn on it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Daily sales report (job C5): the day's sums per payment type become the pie's slices, drawn
 * through the app's chart classes as the report sets them up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DailySalesChartTest {

    @Test
    public void slicesShareTheCircleByAmountWithPercentLabels() {
        PieChart chart = new PieChart(RuntimeEnvironment.getApplication());
        ArrayList<LabelledSize> entries = new ArrayList<>(Arrays.asList(
                new LabelledSize(30f, "VISA", 1), new LabelledSize(6f, "Cash", 2), new LabelledSize(4f, "Cheque", 3)));
        LineDataSetImpl dataSet = new LineDataSetImpl(entries);
        dataSet.colors = new ArrayList<>(Arrays.asList(Color.BLUE, Color.GREEN, Color.RED));
        // Clearing the value colours and adding white alone gives every label that one colour.
        dataSet.valueColors.clear();
        dataSet.valueColors.add(Color.WHITE);
        PieChartData data = new PieChartData(dataSet);
        dataSet.setValueFormatter(new PercentValueFormatter(chart));
        chart.setUsePercentValues(true);
        chart.getDescription().enabled = false;
        // With slice text and the description off, the percent labels are the only text drawn,
        // which the text count below relies on.
        chart.setDrawSliceText(false);
        chart.setData(data);
        // Measure and layout set the chart's 400 by 400 bounds before it is drawn.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

        chart.draw(canvas);

        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(3, drawn.getArcPaintHistoryCount());
        // clockwise from the top: 30 of 40 takes three quarters of the circle
        float[][] arcs = {{270f, 270f}, {540f, 54f}, {594f, 36f}};
        for (int i = 0; i < 3; i++) {
            ShadowCanvas.ArcPaintHistoryEvent arc = drawn.getDrawnArc(i);
            assertEquals(arcs[i][0], arc.startAngle, 0.01f);
            assertEquals(arcs[i][1], arc.sweepAngle, 0.01f);
        }
        // percent labels only (no slice text, no description), in the report's white
        assertEquals(3, drawn.getTextHistoryCount());
        // The labels come from the same totals: 30/40 = 75, 6/40 = 15 and 4/40 = 10 percent.
        assertEquals("75.0 %", drawn.getDrawnTextEvent(0).text);
        assertEquals("15.0 %", drawn.getDrawnTextEvent(1).text);
        assertEquals("10.0 %", drawn.getDrawnTextEvent(2).text);
        assertEquals(Color.WHITE, drawn.getDrawnTextEvent(2).paint.getColor());
    }
}

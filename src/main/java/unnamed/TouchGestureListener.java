/*
 * Base for chart touch handlers: it keeps the chart, a GestureDetector that sends gestures back to
 * this listener, a mutable state value and a highlight.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.View;

public abstract class TouchGestureListener<T extends BaseChartView<?>> extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final T host;
    public final GestureDetector gestureDetector;
    public int state;
    public Highlight listener;

    public TouchGestureListener(T chart) {
        this.host = chart;
        this.gestureDetector = new GestureDetector(chart.getContext(), this);
    }
}

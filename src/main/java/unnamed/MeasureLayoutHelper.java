/*
 * Widget group helper that stores measurement and padding values and measures child widgets
 * through a MeasurePass.Measurer. measure fills one shared Measure object with the requested
 * behaviours and sizes, hands it to the measurer and copies the measured size and baseline back
 * onto the widget.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MeasureLayoutHelper extends WidgetGroupHelper
{

    public MeasureLayoutHelper()
    {
        measuredWidth = 0;
        measuredHeight = 0;
        minWidth = 0;
        minHeight = 0;
        paddingLeft = 0;
        paddingTop = 0;
        needsMeasure = false;
        paddingRight = 0;
        paddingBottom = 0;
        measureResult = new MeasurePass.Measure();
        measurer = null;
    }

    @Override
    public final void markChildrenDirty()
    {
        // Only the first widgetCount entries of widgets are visited, and null entries are skipped.
        for (int i = 0; i < widgetCount; i++)
        {
            ConstraintLayoutWidget constraintwidget = widgets[i];
            if (constraintwidget != null)
            {
                constraintwidget.dirty = true;
            }
        }

    }

    public final void measure(ConstraintLayoutWidget constraintwidget, int horizontalBehavior, int width, int verticalBehavior, int height)
    {
        // Look the measurer up through the parent chain until one is found
        ConstraintLayoutWidget parentWidget = parent;
        // The lookup runs only while no measurer is cached; once an ancestor supplies one it is
        // kept in the field for later calls. Each ancestor visited must be a
        // ConstraintLayoutState, and this helper or some ancestor must have a measurer, or the
        // measure call below fails.
        while (measurer == null) 
        {
            if (parentWidget == null)
            {
                break;
            }
            measurer = ((ConstraintLayoutState) (parentWidget)).measurer;
            parentWidget = parentWidget.parent;
        }
        // The same Measure instance serves every call, so its values are overwritten each time and
        // are read back before this method returns.
        MeasurePass.Measure measure = measureResult;
        // Arguments come in pairs: horizontalBehavior and width first, then
        // verticalBehavior and height.
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.width = width;
        measure.height = height;
        measurer.measure(constraintwidget, measure);
        // The measurer reports the measured width in left and the height in top.
        constraintwidget.setWidth(measure.left);
        constraintwidget.setHeight(measure.top);
        constraintwidget.hasBaseline = measure.wrapFlag;
        // Baseline distance is copied, and hasBaseline ends true only when it is positive; a
        // baseline of 0 gives false.
        constraintwidget.hasBaseline = (constraintwidget.baselineDistance = measure.baseline) > 0;
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onLayout(int left, int top, int right, int bottom)
    {
    }

    public int measuredWidth;
    public int measuredHeight;
    public int minWidth;
    public int minHeight;
    public int paddingLeft;
    public int paddingTop;
    public boolean needsMeasure;
    public int paddingRight;
    public int paddingBottom;
    public final MeasurePass.Measure measureResult;
    public MeasurePass.Measurer measurer;
}

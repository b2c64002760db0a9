/*
 * Runs measurement passes for a constraint layout and its children. collectMatchWidgets gathers
 * the children that have a behaviour-3 dimension. measureChild loads one child's behaviours and
 * size into a single reused Measure, hands it to a Measurer, and copies the results back onto the
 * child. applyMeasure sets the layout's size and then re-lays out the layout this pass was built
 * with. The Measure object and the matched list are shared across calls, so each call overwrites
 * what the previous one left.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class MeasurePass {
    public static final class Measure {

        public int baseline;
        public int height;
        public int horizontalBehavior;
        public int left;
        public boolean measuredFlag;
        public int top;
        public int variant;
        public int verticalBehavior;
        public int width;
        public boolean wrapFlag;
    }

    public interface Measurer {
        void measure(ConstraintLayoutWidget widget, Measure measure);
    }
    public final Measure measure;
    /**
     * Refilled by collectMatchWidgets; it is cleared first, so it never keeps widgets from an
     * earlier pass.
     */
    public final ArrayList<ConstraintLayoutWidget> matchedWidgets;public final ConstraintLayoutState layout;
    public final void applyMeasure(ConstraintLayoutState constraintLayoutState, int width, int height) {
        int savedMinWidth = constraintLayoutState.minWidth;
        int savedMinHeight = constraintLayoutState.minHeight;
        // The minimums are zeroed while width and height are set and restored afterwards.
        constraintLayoutState.minWidth = 0;
        constraintLayoutState.minHeight = 0;
        constraintLayoutState.setWidth(width);
        constraintLayoutState.setHeight(height);
        // A negative saved minimum comes back as 0, so -5 is restored as 0 while 120 is restored
        // as 120.
        if (savedMinWidth < 0) {
            constraintLayoutState.minWidth = 0;
        } else {
            constraintLayoutState.minWidth = savedMinWidth;
        }
        if (savedMinHeight < 0) {
            constraintLayoutState.minHeight = 0;
        } else {
            constraintLayoutState.minHeight = savedMinHeight;
        }
        // This lays out the state given to the constructor, which need not be the state passed in
        // as the argument.
        this.layout.applyLayout();
    }

    public final void collectMatchWidgets(ConstraintLayoutState constraintLayoutState) {
        this.matchedWidgets.clear();
        int size = constraintLayoutState.children.size();
        for (int i = 0; i < size; i++) {
            ConstraintLayoutWidget constraintWidget = constraintLayoutState.children.get(i);
            // Index 0 is the horizontal behaviour and index 1 the vertical, matching how
            // measureChild reads them.
            int dimensionBehaviour = constraintWidget.dimensionBehaviors[0];
            int dimensionBehaviour2 = constraintWidget.dimensionBehaviors[1];
            // behaviour 3 marks a match-constraint dimension
            if (dimensionBehaviour == 3 || dimensionBehaviour2 == 3) {
                this.matchedWidgets.add(constraintWidget);
            }
        }
        // The dependency graph is marked dirty after every collection, even when no child matched.
        constraintLayoutState.dependencyGraph.dirty = true;
    }

    public MeasurePass(ConstraintLayoutState constraintLayoutState) {
        this.matchedWidgets = new ArrayList<>();
        this.measure = new Measure();
        this.layout = constraintLayoutState;
    }

    /**
     * Fills the shared Measure, lets the measurer write its results into it, then copies them onto
     * the widget. This is not reentrant.
     */
    public final boolean measureChild(Measurer measurer, ConstraintLayoutWidget constraintWidget, int measureStrategy) {
        this.measure.horizontalBehavior = constraintWidget.dimensionBehaviors[0];
        this.measure.verticalBehavior = constraintWidget.dimensionBehaviors[1];
        this.measure.width = constraintWidget.getWidth();
        this.measure.height = constraintWidget.getHeight();
        // The flag is reset because the Measure is reused, so a true left by the previous child
        // cannot leak into this result.
        this.measure.measuredFlag = false;
        this.measure.variant = measureStrategy;
        boolean horizontalMatch = this.measure.horizontalBehavior == 3;
        boolean verticalMatch = this.measure.verticalBehavior == 3;
        // A ratio only counts when the dimension has behaviour 3 and a positive dimensionRatio; a
        // ratio of 0.0 keeps behaviour 3.
        boolean horizontalRatio = horizontalMatch && constraintWidget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && constraintWidget.dimensionRatio > 0.0f;
        // a ratio-driven match-constraint dimension is measured as fixed (behaviour 1)
        if (horizontalRatio && constraintWidget.matchConstraintModes[0] == 4) {
            this.measure.horizontalBehavior = 1;
        }
        if (verticalRatio && constraintWidget.matchConstraintModes[1] == 4) {
            this.measure.verticalBehavior = 1;
        }
        // The measurer writes its output into left, top, wrapFlag, baseline and measuredFlag.
        measurer.measure(constraintWidget, this.measure);
        // The new size is read from left and top, not from the width and height fields that were
        // filled in as inputs.
        constraintWidget.setWidth(this.measure.left);
        constraintWidget.setHeight(this.measure.top);
        constraintWidget.hasBaseline = this.measure.wrapFlag;
        constraintWidget.baselineDistance = this.measure.baseline;
        // This overrides the wrapFlag value set just above, so hasBaseline is true only for a
        // positive distance: 12 gives true and 0 gives false.
        constraintWidget.hasBaseline = constraintWidget.baselineDistance > 0;
        this.measure.variant = 0;
        return this.measure.measuredFlag;
    }
}

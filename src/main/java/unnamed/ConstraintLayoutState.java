package unnamed;

import java.util.ArrayList;

/**
 * The root widget of a constraint layout: its children, the measurer that sizes them, and the
 * smallest size the layout may take.
 */
public class ConstraintLayoutState extends ConstraintLayoutWidget {
    /** Whether the children's links must be built again before the next layout. */
    public static final class DependencyGraph {
        public boolean dirty = true;
    }

    public final ArrayList<ConstraintLayoutWidget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();
    public MeasurePass.Measurer measurer;
    public int minWidth;
    public int minHeight;

    /**
     * Lays the children out vertically at the layout's current size (never under the minimum):
     * each child's run is linked again, then the layout's own edges are resolved, which places
     * every child whose position follows from them.
     */
    public void applyLayout() {
        int layoutHeight = Math.max(getHeight(), minHeight);
        verticalRun.invalidate();
        for (ConstraintLayoutWidget child : children) {
            child.verticalRun.invalidate();
        }
        for (ConstraintLayoutWidget child : children) {
            child.verticalRun.buildDependencies();
        }
        verticalRun.dimension.resolve(layoutHeight);
        verticalRun.top.resolve(0);
        verticalRun.bottom.resolve(layoutHeight);
        for (ConstraintLayoutWidget child : children) {
            if (child.verticalRun.top.resolved) {
                child.y = child.verticalRun.top.value;
            }
            if (child.verticalRun.dimension.resolved) {
                child.setHeight(child.verticalRun.dimension.value);
            }
        }
        dependencyGraph.dirty = false;
    }
}

package unnamed;

/**
 * How one widget is laid out along one axis (type 0 horizontal, 1 vertical): its start and end
 * edges (top and bottom) and its size (dimension) as nodes of the layout's dependency graph.
 * buildDependencies links them to other widgets' nodes; apply works out what it can each time a
 * node it waits on is resolved. dependency is the size's behaviour (see ConstraintLayoutWidget); state
 * is how the edges are placed, an enum kept as its ordinal plus 1 (1: none yet, 4: centred between
 * two targets).
 */
public abstract class BaseAnchorRule implements LayoutDependency {
    public final ConstraintLayoutWidget widget;
    public final Anchor top = new Anchor(this);
    public final Anchor bottom = new Anchor(this);
    public final ResolutionDimension dimension = new ResolutionDimension(this);
    public int type;
    public int dependency;
    public int sizeBehavior;
    public int state = 1;
    public Object runGroup;
    public boolean solved;

    public BaseAnchorRule(ConstraintLayoutWidget widget) {
        this.widget = widget;
    }

    public abstract void buildDependencies();

    public abstract void updateBaseline();

    public abstract void invalidate();

    public abstract boolean supportsWrapContent();

    /** node follows target at margin. */
    public static void addTarget(Anchor node, Anchor target, int margin) {
        node.targets.add(target);
        node.margin = margin;
        target.dependents.add(node);
    }

    /** node follows target at factor times the size node's value, once both are resolved. */
    public final void addDimensionTarget(Anchor node, Anchor target, int factor, ResolutionDimension size) {
        if (size == null) {
            addTarget(node, target, 0);
            return;
        }
        node.targets.add(target);
        node.targets.add(size);
        node.marginFactor = factor;
        node.marginSource = size;
        target.dependents.add(node);
        size.dependents.add(node);
    }

    /** The node of the side an anchor is constrained to, or null when it has none. */
    public static Anchor getTarget(ConstraintAnchor anchor) {
        ConstraintAnchor target = anchor.target;
        if (target == null) {
            return null;
        }
        ConstraintLayoutWidget owner = target.owner;
        switch (target.type) {
            case LEFT:
                return owner.horizontalRun.top;
            case RIGHT:
                return owner.horizontalRun.bottom;
            case TOP:
                return owner.verticalRun.top;
            case BOTTOM:
                return owner.verticalRun.bottom;
            case BASELINE:
                return owner.verticalRun.baseline;
            default:
                return null;
        }
    }

    /**
     * Places the edges between the nodes that the start and end anchors target, once both are
     * resolved: a matched size fills the gap (up to max), and the free space is split by the
     * widget's bias, or evenly when both target the same node. orientation is 0 for horizontal,
     * 1 for vertical; the widget keeps one bias for both.
     */
    public final void resolveCenter(ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
        Anchor startTarget = getTarget(startAnchor);
        Anchor endTarget = getTarget(endAnchor);
        if (startTarget == null || endTarget == null || !startTarget.resolved || !endTarget.resolved) {
            return;
        }
        int start = startTarget.value + startAnchor.getMargin();
        int end = endTarget.value - endAnchor.getMargin();
        if (!dimension.resolved) {
            if (dependency != 3) {
                return;
            }
            dimension.resolve(Math.min(end - start, dimension.max));
        }
        float bias = startTarget == endTarget ? 0.5F : widget.bias;
        top.resolve((int) (start + 0.5F + (end - start - dimension.value) * bias));
        bottom.resolve(top.value + dimension.value);
    }
}

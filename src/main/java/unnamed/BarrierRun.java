/*
 * Positions a barrier widget from the anchors of the widgets it references. buildDependencies
 * picks, by barrier type, the top or bottom anchor of each referenced widget's horizontal or
 * vertical run. It links those anchors as targets of this run's top node and makes the barrier
 * widget's own run anchors depend on that node. Once the targets hold values, apply resolves the
 * node to their minimum or maximum plus the margin, and updateBaseline copies the result into the
 * widget's x or y. invalidate drops the run group and clears the node.
 */
package unnamed;

import java.util.ArrayList;

public final class BarrierRun extends BaseAnchorRule {

    public BarrierRun(ConstraintLayoutWidget widget) {
        super(widget);
    }

    /**
     * Makes target depend on this run's top node: target is added to the node's dependents, and
     * the node is added to target's targets.
     */
    public final void addDependency(Anchor target) {
        Anchor node = this.top;
        node.dependents.add(target);
        target.targets.add(node);
    }

    @Override
    public final boolean supportsWrapContent() {
        // A barrier's place comes from the widgets it references, never from wrapping content.
        return false;
    }

    @Override
    public final void apply(LayoutDependency pass) {
        // Types 0 and 2 take the smallest target value and all other types take the largest.
        // Example: targets 10, 30 and 20 with margin 5 give 15 for type 0 and 35 for type 1. With
        // no targets, min stays -1 and max stays 0, so the node resolves to margin - 1 or to
        // margin.
        BarrierWidget barrier = (BarrierWidget) this.widget;
        int barrierType = barrier.barrierType;
        Anchor node = this.top;
        // -1 marks min as unset, so the first target always replaces it.
        int min = -1;
        int max = 0;
        for (Anchor target : (ArrayList<Anchor>) node.targets) {
            int value = target.value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        if (barrierType == 0 || barrierType == 2) {
            node.resolve(min + barrier.margin);
        } else {
            node.resolve(max + barrier.margin);
        }
    }

    @Override
    public final void buildDependencies() {
        ConstraintLayoutWidget widget = this.widget;
        // Only a BarrierWidget gets links; for any other widget this method does nothing.
        if (widget instanceof BarrierWidget) {
            Anchor node = this.top;
            node.delegated = true;
            BarrierWidget barrier = (BarrierWidget) widget;
            int barrierType = barrier.barrierType;
            boolean allowsGoneWidget = barrier.allowsGoneWidget;
            ArrayList targets = node.targets;
            int i = 0;
            // Type 0 uses each child's horizontal top, 1 its horizontal bottom, 2 its vertical top
            // and 3 its vertical bottom, and node.type is set to 4 through 7 to match. Children
            // with visibility 8 are skipped unless allowsGoneWidget is set. Each kept child anchor
            // gets the node as a dependent and is added to the node's targets.
            if (barrierType != 0) {
                if (barrierType != 1) {
                    if (barrierType == 2) {
                        node.type = 6;
                        while (i < barrier.widgetsCount) {
                            ConstraintLayoutWidget child = barrier.widgets[i];
                            if (allowsGoneWidget || child.visibility != 8) {
                                Anchor childNode = child.verticalRun.top;
                                childNode.dependents.add(node);
                                targets.add(childNode);
                            }
                            i++;
                        }
                    } else if (barrierType == 3) {
                        node.type = 7;
                        while (i < barrier.widgetsCount) {
                            ConstraintLayoutWidget child = barrier.widgets[i];
                            if (allowsGoneWidget || child.visibility != 8) {
                                Anchor childNode = child.verticalRun.bottom;
                                childNode.dependents.add(node);
                                targets.add(childNode);
                            }
                            i++;
                        }
                    } else {
                        // An unknown type returns here, before the widget's own anchors are
                        // linked.
                        return;
                    }
                    addDependency(this.widget.verticalRun.top);
                    addDependency(this.widget.verticalRun.bottom);
                } else {
                    node.type = 5;
                    while (i < barrier.widgetsCount) {
                        ConstraintLayoutWidget child = barrier.widgets[i];
                        if (allowsGoneWidget || child.visibility != 8) {
                            Anchor childNode = child.horizontalRun.bottom;
                            childNode.dependents.add(node);
                            targets.add(childNode);
                        }
                        i++;
                    }
                    addDependency(this.widget.horizontalRun.top);
                    addDependency(this.widget.horizontalRun.bottom);
                }
            } else {
                node.type = 4;
                while (i < barrier.widgetsCount) {
                    ConstraintLayoutWidget child = barrier.widgets[i];
                    if (allowsGoneWidget || child.visibility != 8) {
                        Anchor childNode = child.horizontalRun.top;
                        childNode.dependents.add(node);
                        targets.add(childNode);
                    }
                    i++;
                }
                addDependency(this.widget.horizontalRun.top);
                addDependency(this.widget.horizontalRun.bottom);
            }
        }
    }

    @Override
    public final void updateBaseline() {
        ConstraintLayoutWidget widget = this.widget;
        if (widget instanceof BarrierWidget) {
            int barrierType = ((BarrierWidget) widget).barrierType;
            Anchor node = this.top;
            // Types 0 and 1 write the value to x; every other type, including 2 and 3, writes it
            // to y.
            if (barrierType == 0 || barrierType == 1) {
                this.widget.x = node.value;
            } else {
                this.widget.y = node.value;
            }
        }
    }

    @Override
    public final void invalidate() {
        this.runGroup = null;
        this.top.clear();
    }
}

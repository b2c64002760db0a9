/*
 * Works out a layout widget's vertical position and height as a small graph of nodes: the
 * inherited top and bottom anchors, a baseline anchor and a dimension node. buildDependencies runs
 * first and either resolves values at once or links each node to the nodes it is measured from. It
 * chooses among top-and-bottom, top-only, bottom-only, baseline and parent-offset constraints.
 * apply then fills in height and edge positions from whichever targets have resolved, returning
 * early while inputs are missing. invalidate and reset clear the nodes between passes, and
 * updateBaseline copies the resolved top onto the widget.
 */
package unnamed;

import java.util.ArrayList;

public final class VerticalWidgetRun extends BaseAnchorRule {
    /**
     * Stays unlinked unless the widget reports hasBaseline or its baseline anchor has a target.
     */
    public final Anchor baseline = new Anchor(this);
    /**
     * Created in buildDependencies only for widgets with hasBaseline, otherwise null. It is passed
     * as the dimension source when the baseline is linked to top.
     */
    public WrapperHandler chain = null;

    public VerticalWidgetRun(ConstraintLayoutWidget widget) {
        super(widget);
        top.type = 6;
        bottom.type = 7;
        baseline.type = 8;
        type = 1;
    }

    @Override
    public final void apply(LayoutDependency pass) {
        // When the state's ordinal is 3, the method reduces to resolveCenter on the widget's top
        // and bottom anchors. Otherwise it resolves the size first and then the position.
        if (StringUtils.ordinal(this.state) != 3) {
            ResolutionDimension dimension = this.dimension;
            // A size is derived here only when the dimension is valid, still unresolved and
            // dependency is 3. Behaviors 2 and 3 pick the source as the comments below say; any
            // other behavior leaves the size for later steps.
            if (dimension.valid && !dimension.resolved && dependency == 3) {
                ConstraintLayoutWidget widget = this.widget;
                int behavior = widget.verticalBehavior;
                if (behavior != 2) {
                    if (behavior == 3) {
                        // Height follows the resolved width through the dimension ratio
                        Anchor horizontalDimension = widget.horizontalRun.dimension;
                        if (horizontalDimension.resolved) {
                            int ratioType = widget.ratioType;
                            int size;
                            // ratioType 0 multiplies the width by the ratio, 1 or -1 divides by
                            // it, and any other value gives 0. Adding 0.5F before truncation
                            // rounds, so width 101, ratio 2 and ratioType -1 give (int)51.0 = 51.
                            if (ratioType != -1) {
                                if (ratioType == 0) {
                                    size = (int) (horizontalDimension.value * widget.dimensionRatio + 0.5F);
                                } else if (ratioType != 1) {
                                    size = 0;
                                } else {
                                    size = (int) (horizontalDimension.value / widget.dimensionRatio + 0.5F);
                                }
                            } else {
                                size = (int) (horizontalDimension.value / widget.dimensionRatio + 0.5F);
                            }
                            dimension.resolve(size);
                        }
                    }
                } else {
                    // Height is a percentage of the parent's height
                    ConstraintLayoutWidget parent = widget.parent;
                    if (parent != null) {
                        Anchor parentDimension = parent.verticalRun.dimension;
                        if (parentDimension.resolved) {
                            float heightPercent = widget.heightPercent;
                            // Parent height 300 with heightPercent 0.25F gives (int)75.5 = 75.
                            dimension.resolve((int) (parentDimension.value * heightPercent + 0.5F));
                        }
                    }
                }
            }
            Anchor top = this.top;
            if (top.valid) {
                Anchor bottom = this.bottom;
                if (bottom.valid) {
                    // Nothing is left to compute once both edges and the size are known.
                    if (top.resolved && bottom.resolved && dimension.resolved) {
                        return;
                    }
                    boolean dimensionResolved = dimension.resolved;
                    ArrayList topTargets = top.targets;
                    ArrayList bottomTargets = bottom.targets;
                    // With dependency 3, matchMode 0 and no fixed position, the widget stretches
                    // between its first targets. Top target 10 with margin 5 and bottom target 200
                    // with margin -5 give top 15, bottom 195 and height 180.
                    if (!dimensionResolved && dependency == 3) {
                        ConstraintLayoutWidget widget = this.widget;
                        if (widget.matchMode == 0 && !widget.isFixedPosition()) {
                            Anchor topTarget = (Anchor) topTargets.get(0);
                            Anchor bottomTarget = (Anchor) bottomTargets.get(0);
                            int start = topTarget.value + top.margin;
                            int end = bottomTarget.value + bottom.margin;
                            top.resolve(start);
                            bottom.resolve(end);
                            dimension.resolve(end - start);
                            return;
                        }
                    }
                    // sizeBehavior 1 takes the space between the targets capped at dimension.max,
                    // so a space of 180 with max 120 resolves to 120.
                    if (!dimension.resolved && dependency == 3 && sizeBehavior == 1 && topTargets.size() > 0 && bottomTargets.size() > 0) {
                        Anchor topTarget = (Anchor) topTargets.get(0);
                        Anchor bottomTarget = (Anchor) bottomTargets.get(0);
                        int start = topTarget.value + top.margin;
                        int available = bottomTarget.value + bottom.margin - start;
                        int max = dimension.max;
                        if (available < max) {
                            dimension.resolve(available);
                        } else {
                            dimension.resolve(max);
                        }
                    }
                    // Positioning below needs a known height, so an unresolved one stops here
                    // until a later call.
                    if (!dimension.resolved) {
                        return;
                    }
                    if (topTargets.size() > 0 && bottomTargets.size() > 0) {
                        Anchor topTarget = (Anchor) topTargets.get(0);
                        Anchor bottomTarget = (Anchor) bottomTargets.get(0);
                        int startValue = topTarget.value;
                        int start = top.margin + startValue;
                        int endValue = bottomTarget.value;
                        int end = bottom.margin + endValue;
                        float bias = this.widget.bias;
                        // When both edges target the same anchor, the raw target values are kept
                        // and the bias is forced to 0.5. That centers the widget on that point:
                        // target 100 and height 40 put the top at (int)(-20 + 100.5) = 80.
                        if (topTarget == bottomTarget) {
                            bias = 0.5F;
                        } else {
                            startValue = start;
                            endValue = end;
                        }
                        // Top is start + (end - start - height) * bias, rounded. Start 15, end
                        // 195, height 100 and bias 0.5 give (int)55.5 = 55, and bottom then
                        // becomes 155.
                        top.resolve((int) ((endValue - startValue - dimension.value) * bias + (startValue + 0.5F)));
                        bottom.resolve(top.value + dimension.value);
                    }
                }
            }
            return;
        }
        ConstraintLayoutWidget widget = this.widget;
        // Reached only when the state's ordinal is 3.
        resolveCenter(widget.topAnchor, widget.bottomAnchor, 1);
    }

    @Override
    public final void buildDependencies() {
        ConstraintLayoutWidget widget = this.widget;
        boolean fixedSize = widget.fixedSize;
        ResolutionDimension dimension = this.dimension;
        if (fixedSize) {
            // A fixed-size widget takes its current height at once, which steers it into the
            // resolved branches below.
            dimension.resolve(widget.getHeight());
        }
        boolean resolved = dimension.resolved;
        Anchor bottom = this.bottom;
        Anchor top = this.top;
        if (!resolved) {
            ConstraintLayoutWidget owner = this.widget;
            // Index 1 of dimensionBehaviors is the vertical behavior; it decides every later
            // dependency check in this run.
            this.dependency = owner.dimensionBehaviors[1];
            if (owner.hasBaseline) {
                this.chain = new WrapperHandler(this);
            }
            int behavior = this.dependency;
            if (behavior != 3) {
                // Dependency 4 inside a parent whose vertical behavior is 1 pins both edges to the
                // parent's run. Height is the parent height minus both margins, so 500 - 10 - 20 =
                // 470, and nothing else is linked.
                if (behavior == 4) {
                    ConstraintLayoutWidget parent = this.widget.parent;
                    if (parent != null && parent.dimensionBehaviors[1] == 1) {
                        int height = parent.getHeight() - this.widget.topAnchor.getMargin() - this.widget.bottomAnchor.getMargin();
                        BaseAnchorRule.addTarget(top, parent.verticalRun.top, this.widget.topAnchor.getMargin());
                        BaseAnchorRule.addTarget(bottom, parent.verticalRun.bottom, -this.widget.bottomAnchor.getMargin());
                        dimension.resolve(height);
                        return;
                    }
                }
                if (behavior == 1) {
                    dimension.resolve(this.widget.getHeight());
                }
            }
        } else if (this.dependency == 4) {
            ConstraintLayoutWidget owner = this.widget;
            ConstraintLayoutWidget parent = owner.parent;
            if (parent != null && parent.dimensionBehaviors[1] == 1) {
                BaseAnchorRule.addTarget(top, parent.verticalRun.top, owner.topAnchor.getMargin());
                BaseAnchorRule.addTarget(bottom, parent.verticalRun.bottom, -this.widget.bottomAnchor.getMargin());
                return;
            }
        }
        boolean dimensionResolved = dimension.resolved;
        Anchor baseline = this.baseline;
        // A resolved fixed-size height links edges by plain offsets, taking the first case present
        // in this order: top and bottom targets, top only, bottom only, baseline, then the
        // parent's top. A resolved height without fixedSize falls through to the general wiring
        // below.
        if (dimensionResolved) {
            ConstraintLayoutWidget current = this.widget;
            if (current.fixedSize) {
                ConstraintAnchor[] anchors = current.anchors;
                ConstraintAnchor topAnchor = anchors[2];
                ConstraintAnchor topTarget = topAnchor.target;
                if (topTarget != null && anchors[3].target != null) {
                    // A fixed-position widget only stores the margins, with no link to targets.
                    // Otherwise each edge is linked to its target, and both are marked delegated.
                    if (current.isFixedPosition()) {
                        top.margin = this.widget.anchors[2].getMargin();
                        bottom.margin = -this.widget.anchors[3].getMargin();
                    } else {
                        Anchor startNode = BaseAnchorRule.getTarget(this.widget.anchors[2]);
                        if (startNode != null) {
                            BaseAnchorRule.addTarget(top, startNode, this.widget.anchors[2].getMargin());
                        }
                        Anchor endNode = BaseAnchorRule.getTarget(this.widget.anchors[3]);
                        if (endNode != null) {
                            BaseAnchorRule.addTarget(bottom, endNode, -this.widget.anchors[3].getMargin());
                        }
                        top.delegated = true;
                        bottom.delegated = true;
                    }
                    ConstraintLayoutWidget owner = this.widget;
                    if (owner.hasBaseline) {
                        BaseAnchorRule.addTarget(baseline, top, owner.baselineDistance);
                    }
                    return;
                }
                if (topTarget != null) {
                    Anchor startNode = BaseAnchorRule.getTarget(topAnchor);
                    if (startNode != null) {
                        BaseAnchorRule.addTarget(top, startNode, this.widget.anchors[2].getMargin());
                        // Bottom follows top by the known height, so once top resolves, bottom is
                        // top plus height.
                        BaseAnchorRule.addTarget(bottom, top, dimension.value);
                        ConstraintLayoutWidget owner = this.widget;
                        if (owner.hasBaseline) {
                            BaseAnchorRule.addTarget(baseline, top, owner.baselineDistance);
                            return;
                        }
                    }
                    return;
                }
                ConstraintAnchor bottomAnchor = anchors[3];
                if (bottomAnchor.target != null) {
                    Anchor endNode = BaseAnchorRule.getTarget(bottomAnchor);
                    if (endNode != null) {
                        BaseAnchorRule.addTarget(bottom, endNode, -this.widget.anchors[3].getMargin());
                        // Top trails bottom by the height, so bottom at 300 with height 50 puts
                        // top at 250.
                        BaseAnchorRule.addTarget(top, bottom, -dimension.value);
                    }
                    ConstraintLayoutWidget owner = this.widget;
                    if (owner.hasBaseline) {
                        BaseAnchorRule.addTarget(baseline, top, owner.baselineDistance);
                    }
                    return;
                }
                ConstraintAnchor baselineAnchor = anchors[4];
                if (baselineAnchor.target != null) {
                    Anchor baselineNode = BaseAnchorRule.getTarget(baselineAnchor);
                    if (baselineNode != null) {
                        BaseAnchorRule.addTarget(baseline, baselineNode, 0);
                        // Top sits baselineDistance above the baseline, and bottom sits the height
                        // below top.
                        BaseAnchorRule.addTarget(top, baseline, -this.widget.baselineDistance);
                        BaseAnchorRule.addTarget(bottom, top, dimension.value);
                    }
                    return;
                }
                // With no constraint, a non-guide widget that has a parent and no center target
                // has its top placed getY() below the parent's top.
                if (!(current instanceof GuideWidget) && current.parent != null && current.getAnchor(ConstraintAnchor.Type.CENTER).target == null) {
                    ConstraintLayoutWidget owner = this.widget;
                    BaseAnchorRule.addTarget(top, owner.parent.verticalRun.top, owner.getY());
                    BaseAnchorRule.addTarget(bottom, top, dimension.value);
                    ConstraintLayoutWidget updated = this.widget;
                    if (updated.hasBaseline) {
                        BaseAnchorRule.addTarget(baseline, top, updated.baselineDistance);
                        return;
                    }
                }
                return;
            }
        }
        ArrayList targets = dimension.targets;
        // An unresolved dependency-3 size is wired to its source. For behavior 3 that is the
        // horizontal dimension, skipped for fixed-position widgets or matchMode 3. For behavior 2
        // it is the parent's vertical dimension. Top and bottom are then added as the dimension's
        // dependents.
        if (!dimensionResolved && this.dependency == 3) {
            ConstraintLayoutWidget current = this.widget;
            int behavior = current.verticalBehavior;
            ArrayList dependents = dimension.dependents;
            if (behavior != 2) {
                if (behavior == 3 && !current.isFixedPosition()) {
                    ConstraintLayoutWidget owner = this.widget;
                    if (owner.matchMode != 3) {
                        Anchor horizontalDimension = owner.horizontalRun.dimension;
                        targets.add(horizontalDimension);
                        horizontalDimension.dependents.add(dimension);
                        dimension.delegated = true;
                        dependents.add(top);
                        dependents.add(bottom);
                    }
                }
            } else {
                ConstraintLayoutWidget parent = current.parent;
                if (parent != null) {
                    Anchor parentDimension = parent.verticalRun.dimension;
                    targets.add(parentDimension);
                    parentDimension.dependents.add(dimension);
                    dimension.delegated = true;
                    dependents.add(top);
                    dependents.add(bottom);
                }
            }
        } else {
            // Every other case registers this run on the dimension through addDependency.
            dimension.addDependency(this);
        }
        ConstraintLayoutWidget current = this.widget;
        ConstraintAnchor[] anchors = current.anchors;
        ConstraintAnchor topAnchor = anchors[2];
        ConstraintAnchor topTarget = topAnchor.target;
        // Both edges constrained and not fixed position: this run registers on both target nodes
        // and sets state to 4. The edge values are left for apply's bias calculation.
        if (topTarget != null && anchors[3].target != null) {
            if (current.isFixedPosition()) {
                top.margin = this.widget.anchors[2].getMargin();
                bottom.margin = -this.widget.anchors[3].getMargin();
            } else {
                Anchor startNode = BaseAnchorRule.getTarget(this.widget.anchors[2]);
                Anchor endNode = BaseAnchorRule.getTarget(this.widget.anchors[3]);
                startNode.addDependency(this);
                endNode.addDependency(this);
                this.state = 4;
            }
            if (this.widget.hasBaseline) {
                addDimensionTarget(baseline, top, 1, this.chain);
            }
        } else if (topTarget != null) {
            Anchor startNode = BaseAnchorRule.getTarget(topAnchor);
            if (startNode != null) {
                BaseAnchorRule.addTarget(top, startNode, this.widget.anchors[2].getMargin());
                // Bottom is tied to top through the dimension node with factor 1, whereas the
                // fixed-size branch used a plain height offset.
                addDimensionTarget(bottom, top, 1, dimension);
                if (this.widget.hasBaseline) {
                    addDimensionTarget(baseline, top, 1, this.chain);
                }
                // With a positive ratio, and the horizontal run also on dependency 3, the height
                // becomes a dependent of the horizontal dimension and is owned by this run.
                if (this.dependency == 3) {
                    ConstraintLayoutWidget owner = this.widget;
                    if (owner.dimensionRatio > 0.0F) {
                        BaseAnchorRule horizontalRun = owner.horizontalRun;
                        if (horizontalRun.dependency == 3) {
                            horizontalRun.dimension.dependents.add(dimension);
                            targets.add(this.widget.horizontalRun.dimension);
                            dimension.owner = this;
                        }
                    }
                }
            }
        } else {
            ConstraintAnchor bottomAnchor = anchors[3];
            if (bottomAnchor.target != null) {
                Anchor endNode = BaseAnchorRule.getTarget(bottomAnchor);
                if (endNode != null) {
                    BaseAnchorRule.addTarget(bottom, endNode, -this.widget.anchors[3].getMargin());
                    // Factor -1 places top on the opposite side of bottom, again through the
                    // dimension node.
                    addDimensionTarget(top, bottom, -1, dimension);
                    if (this.widget.hasBaseline) {
                        addDimensionTarget(baseline, top, 1, this.chain);
                    }
                }
            } else {
                ConstraintAnchor baselineAnchor = anchors[4];
                if (baselineAnchor.target != null) {
                    Anchor baselineNode = BaseAnchorRule.getTarget(baselineAnchor);
                    if (baselineNode != null) {
                        BaseAnchorRule.addTarget(baseline, baselineNode, 0);
                        addDimensionTarget(top, baseline, -1, this.chain);
                        addDimensionTarget(bottom, top, 1, dimension);
                    }
                } else if (!(current instanceof GuideWidget)) {
                    ConstraintLayoutWidget parent = current.parent;
                    if (parent != null) {
                        BaseAnchorRule.addTarget(top, parent.verticalRun.top, current.getY());
                        addDimensionTarget(bottom, top, 1, dimension);
                        if (this.widget.hasBaseline) {
                            addDimensionTarget(baseline, top, 1, this.chain);
                        }
                        if (this.dependency == 3) {
                            ConstraintLayoutWidget owner = this.widget;
                            if (owner.dimensionRatio > 0.0F) {
                                BaseAnchorRule horizontalRun = owner.horizontalRun;
                                if (horizontalRun.dependency == 3) {
                                    horizontalRun.dimension.dependents.add(dimension);
                                    targets.add(this.widget.horizontalRun.dimension);
                                    dimension.owner = this;
                                }
                            }
                        }
                    }
                }
            }
        }
        // apply's size step requires valid, so a dimension without targets becomes eligible right
        // away, while one with targets stays invalid here.
        if (targets.size() == 0) {
            dimension.valid = true;
        }
    }

    @Override
    public final void updateBaseline() {
        Anchor top = this.top;
        if (top.resolved) {
            widget.baselineOffset = top.value;
        }
    }

    @Override
    public final void invalidate() {
        runGroup = null;
        top.clear();
        bottom.clear();
        baseline.clear();
        dimension.clear();
        solved = false;
    }

    @Override
    public final boolean supportsWrapContent() {
        // Only a dependency-3 run depends on verticalBehavior, and then only behavior 0 qualifies;
        // every other dependency returns true.
        if (dependency == 3) {
            return widget.verticalBehavior == 0;
        }
        return true;
    }

    /**
     * Unlike invalidate, this keeps runGroup and does not clear the dimension node; it only marks
     * the dimension unresolved. The three anchors are cleared and explicitly marked unresolved.
     */
    public final void reset() {
        solved = false;
        Anchor top = this.top;
        top.clear();
        top.resolved = false;
        Anchor bottom = this.bottom;
        bottom.clear();
        bottom.resolved = false;
        Anchor baseline = this.baseline;
        baseline.clear();
        baseline.resolved = false;
        dimension.resolved = false;
    }

    @Override
    public final String toString() {
        return "VerticalRun " + widget.debugName;
    }
}

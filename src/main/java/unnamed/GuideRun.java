package unnamed;

public final class GuideRun extends BaseAnchorRule {
    public GuideRun(ConstraintLayoutWidget widget) {
        super(widget);
        widget.horizontalRun.invalidate();
        widget.verticalRun.invalidate();
        this.type = ((GuideWidget) widget).orientation;
    }

    @Override
    public final void apply(LayoutDependency dependency) {
        Anchor anchor = this.top;
        if (!anchor.valid) {
            return;
        }
        // Only an unresolved anchor is positioned: the target's value times relativePercent, rounded
        // by adding 0.5 before truncation. For 101 and 0.5, 50.5 + 0.5 gives 51.
        if (!anchor.resolved) {
            Anchor target = (Anchor) anchor.targets.get(0);
            GuideWidget guideline = (GuideWidget) this.widget;
            this.top.resolve((int) ((((float) target.value) * guideline.relativePercent) + 0.5f));
        }
    }

    @Override
    public final void buildDependencies() {
        GuideWidget guideline = (GuideWidget) this.widget;
        int begin = guideline.relativeBegin;
        int end = guideline.relativeEnd;
        int orientation = guideline.orientation;
        Anchor anchor = this.top;
        // Orientation 1 links to the parent's horizontal run, otherwise to its vertical run.
        // relativeBegin wins over relativeEnd, and relativeEnd is stored as a negative offset. When
        // both are -1, the anchor is delegated and hangs off the parent's end (a percent position).
        if (orientation == 1) {
            if (begin != -1) {
                anchor.targets.add(this.widget.parent.horizontalRun.top);
                this.widget.parent.horizontalRun.top.dependents.add(anchor);
                anchor.margin = begin;
            } else if (end != -1) {
                anchor.targets.add(this.widget.parent.horizontalRun.bottom);
                this.widget.parent.horizontalRun.bottom.dependents.add(anchor);
                anchor.margin = -end;
            } else {
                anchor.delegated = true;
                anchor.targets.add(this.widget.parent.horizontalRun.bottom);
                this.widget.parent.horizontalRun.bottom.dependents.add(anchor);
            }
            m(this.widget.horizontalRun.top);
            m(this.widget.horizontalRun.bottom);
            return;
        }
        if (begin != -1) {
            anchor.targets.add(this.widget.parent.verticalRun.top);
            this.widget.parent.verticalRun.top.dependents.add(anchor);
            anchor.margin = begin;
        } else if (end != -1) {
            anchor.targets.add(this.widget.parent.verticalRun.bottom);
            this.widget.parent.verticalRun.bottom.dependents.add(anchor);
            anchor.margin = -end;
        } else {
            anchor.delegated = true;
            anchor.targets.add(this.widget.parent.verticalRun.bottom);
            this.widget.parent.verticalRun.bottom.dependents.add(anchor);
        }
        m(this.widget.verticalRun.top);
        m(this.widget.verticalRun.bottom);
    }

    @Override
    public final void updateBaseline() {
        // The resolved value goes to x when the orientation is 1, otherwise to y.
        if (((GuideWidget) this.widget).orientation == 1) {
            this.widget.x = this.top.value;
            return;
        }
        this.widget.y = this.top.value;
    }

    @Override
    public final boolean supportsWrapContent() {
        return false;
    }

    /**
     * Links both ways: anchor becomes a dependent of top, and top a target of anchor.
     */
    public final void m(Anchor anchor) {
        Anchor anchor2 = this.top;
        anchor2.dependents.add(anchor);
        anchor.targets.add(anchor2);
    }

    @Override
    public final void invalidate() {
        this.top.clear();
    }
}

package unnamed;

/**
 * The size node of a run: resolved to the widget's size on one axis, at most max. owner, when
 * set, is the run that works it out from another size.
 */
public class ResolutionDimension extends Anchor {
    public int max = Integer.MAX_VALUE;
    public BaseAnchorRule owner;

    public ResolutionDimension(BaseAnchorRule run) {
        super(run);
    }

    @Override
    public void apply(LayoutDependency source) {
        if (owner != null) {
            owner.apply(this);
            return;
        }
        super.apply(source);
    }
}

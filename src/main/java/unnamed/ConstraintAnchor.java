package unnamed;

/**
 * One side of a widget that can be constrained to a side of another: target is that side (null
 * when unconstrained), margin the gap kept to it.
 */
public class ConstraintAnchor {
    public enum Type { LEFT, RIGHT, TOP, BOTTOM, BASELINE, CENTER }

    public final ConstraintLayoutWidget owner;
    public final Type type;
    public ConstraintAnchor target;
    public int margin;

    public ConstraintAnchor(ConstraintLayoutWidget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    /** No margin is kept to a target that is gone. */
    public int getMargin() {
        if (owner.visibility == 8 || target == null) {
            return 0;
        }
        return margin;
    }
}

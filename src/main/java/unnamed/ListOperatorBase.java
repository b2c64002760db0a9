package unnamed;

import java.util.List;

/**
 * The keyframes of one animated property as parsed; each call of createAnimatableValue makes a new
 * animation over them.
 */
public abstract class ListOperatorBase {
    public final List keyframes;

    /** kind tells the merged subclasses apart; this base has no use for it. */
    public ListOperatorBase(List keyframes, int kind) {
        this.keyframes = keyframes;
    }

    /** A single keyframe without interpolation never changes. */
    public boolean isStatic() {
        return keyframes.isEmpty() || (keyframes.size() == 1 && ((Keyframe) keyframes.get(0)).isStatic());
    }

    public abstract ListOperator createAnimatableValue();
}

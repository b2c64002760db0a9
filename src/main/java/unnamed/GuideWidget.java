package unnamed;

/**
 * A guideline of a constraint layout: a widget that only marks a position for others.
 */
public class GuideWidget extends ConstraintLayoutWidget {
    /** 1 for a vertical line (an x position), 0 for a horizontal one. */
    public int orientation;
    /** The distance from the parent's start, or from its end; -1 when not used. */
    public int relativeBegin = -1;
    public int relativeEnd = -1;
    /** The position as a fraction of the parent's size, used when neither distance is. */
    public float relativePercent = -1.0F;
}

/*
 * A mutable layout record for one widget. Only the owner and index are fixed at construction;
 * every other field is public and left for callers to set.
 */
package unnamed;

import java.util.ArrayList;

public final class ConstraintWidget {
    public boolean fixed;
    public ConstraintLayoutWidget left;
    public ConstraintLayoutWidget baseline;
    public ConstraintLayoutWidget center;
    public final ConstraintLayoutWidget owner;
    public int width;
    public boolean hasLeft;
    public boolean hasTop;
    public boolean hasRight;
    public ConstraintLayoutWidget right;
    public final int index;
    public boolean hasBottom;
    public int height;
    public float weight;
    public ConstraintLayoutWidget top;
    public ArrayList<ConstraintLayoutWidget> children;
    public ConstraintLayoutWidget bottom;

    /**
     * Weight starts at zero and fixed takes the passed flag. Sides, sizes and children keep their
     * field defaults (null, zero or false) until a caller assigns them.
     */
    public ConstraintWidget(ConstraintLayoutWidget owner, int index, boolean fixed) {
        this.weight = 0.0F;
        this.fixed = false;
        this.owner = owner;
        this.index = index;
        this.fixed = fixed;
    }
}

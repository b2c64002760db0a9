package unnamed;

import java.util.ArrayList;

public final class ConstraintWidget {
    public boolean fixed;
    public ConstraintWidget2 left;
    public ConstraintWidget2 baseline;
    public ConstraintWidget2 center;
    public final ConstraintWidget2 owner;
    public int width;
    public boolean hasLeft;
    public boolean hasTop;
    public boolean hasRight;
    public ConstraintWidget2 right;
    public final int index;
    public boolean hasBottom;
    public int height;
    public float weight;
    public ConstraintWidget2 top;
    public ArrayList<ConstraintWidget2> children;
    public ConstraintWidget2 bottom;

    /**
     * Anchors and children start null, and sizes start at 0. The fixed argument replaces the false
     * set just before it.
     */
    public ConstraintWidget(ConstraintWidget2 owner, int index, boolean fixed) {
        this.weight = 0.0F;
        this.fixed = false;
        this.owner = owner;
        this.index = index;
        this.fixed = fixed;
    }
}

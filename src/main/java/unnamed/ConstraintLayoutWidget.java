package unnamed;

/**
 * A widget of a constraint layout as the layout's solver sees it. dimensionBehaviors holds the
 * behaviour of the width and the height: 1 fixed, 2 wrap, 3 match constraints, 4 match parent.
 * verticalBehavior says how a matched height is found: 2 percent of the parent, 3 by the ratio.
 */
public class ConstraintLayoutWidget {
    public final ConstraintAnchor leftAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.LEFT);
    public final ConstraintAnchor rightAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.RIGHT);
    public final ConstraintAnchor topAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.TOP);
    public final ConstraintAnchor bottomAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.BOTTOM);
    public final ConstraintAnchor baselineAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.BASELINE);
    public final ConstraintAnchor centerAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.CENTER);
    /** In the order left, right, top, bottom, baseline, center. */
    public final ConstraintAnchor[] anchors = {leftAnchor, rightAnchor, topAnchor, bottomAnchor, baselineAnchor, centerAnchor};
    public final int[] dimensionBehaviors = {1, 1};
    /** How a matched width and height are found; 4 by the ratio. */
    public final int[] matchConstraintModes = new int[2];
    public ConstraintLayoutWidget parent;
    public BaseAnchorRule horizontalRun;
    public VerticalWidgetRun verticalRun = new VerticalWidgetRun(this);
    public int verticalBehavior;
    public int matchMode;
    public int ratioType = -1;
    public float dimensionRatio;
    public float heightPercent = 1.0F;
    public float bias = 0.5F;
    public boolean fixedSize;
    public boolean fixedPosition;
    /** Set when the widget has to be measured again. */
    public boolean dirty;
    public boolean hasBaseline;
    public int baselineDistance;
    public int baselineOffset;
    public int visibility;
    public int x;
    public int y;
    public int width;
    public int height;
    public String debugName;

    public boolean isFixedPosition() {
        return fixedPosition;
    }

    public int getWidth() {
        return visibility == 8 ? 0 : width;
    }

    public int getHeight() {
        return visibility == 8 ? 0 : height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getY() {
        return y;
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        return anchors[type.ordinal()];
    }
}

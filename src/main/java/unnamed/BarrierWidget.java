package unnamed;

/**
 * A barrier of a constraint layout: it sits at the outermost side of the widgets it references.
 * barrierType says which side: 0 left, 1 right, 2 top, 3 bottom; margin is kept beyond it. Gone
 * widgets count only when allowsGoneWidget is set.
 */
public class BarrierWidget extends ConstraintLayoutWidget {
    public int barrierType;
    public boolean allowsGoneWidget = true;
    public int margin;
    public ConstraintLayoutWidget[] widgets = new ConstraintLayoutWidget[4];
    public int widgetsCount;
}

package unnamed;

/**
 * A widget of a constraint layout that works on a group of other widgets: the first widgetCount
 * entries of widgets.
 */
public abstract class WidgetGroupHelper extends ConstraintLayoutWidget {
    public ConstraintLayoutWidget[] widgets = new ConstraintLayoutWidget[4];
    public int widgetCount;

    /** Marks the group's widgets to be measured again. */
    public abstract void markChildrenDirty();
}

package unnamed;

/**
 * The source of values that ValueSource adds a limit and an offset to (not the chart's
 * DashedLineSet); ValueSource calls none of its members.
 */
public interface ElementSource<T> {
}

package unnamed;

/**
 * Adds a limit and an offset to a DashedLineSet of objects.
 */
public interface ValueSource extends DashedLineSet<Object> {
    int getLimit();
    int getOffset();
}

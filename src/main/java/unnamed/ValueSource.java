package unnamed;

/**
 * Adds a limit and an offset to a source of objects.
 */
public interface ValueSource extends ElementSource<Object> {
    int getLimit();
    int getOffset();
}

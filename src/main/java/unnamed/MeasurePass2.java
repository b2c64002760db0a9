package unnamed;

/**
 * Something in a layout's dependency graph that is told when a value it depends on is resolved.
 */
public interface MeasurePass2 {
    void apply(MeasurePass2 source);
}

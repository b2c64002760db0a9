package unnamed;

/**
 * Something in a layout's dependency graph that is told when a value it depends on is resolved.
 */
public interface LayoutDependency {
    void apply(LayoutDependency source);
}

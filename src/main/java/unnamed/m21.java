package unnamed;

/** Product of its Supplier2 factory; callers only create it. */
public final class m21 {
}

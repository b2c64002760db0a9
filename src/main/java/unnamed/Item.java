package unnamed;

/** An element of an ItemIterable. */
public interface Item {
}

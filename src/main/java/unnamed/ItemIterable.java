/*
 * An Iterable over Item that adds no members of its own.
 */
package unnamed;

public interface ItemIterable extends Iterable<Item> {}

package unnamed;

/**
 * The product menu that its item tab reports to. The item tab casts it back to the menu fragment to
 * show the item count.
 */
public interface ProductMenuListener {
}

package unnamed;

/** Base of ResultSource. */
public interface BaseCallback {
}

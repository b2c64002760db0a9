package unnamed;

/**
 * Declares no members beyond BaseCallback.
 */
public interface NestedCallback extends BaseCallback {
}

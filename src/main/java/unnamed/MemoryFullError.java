/*
 * An OutOfMemoryError subtype that only carries a message.
 */
package unnamed;

public final class MemoryFullError extends OutOfMemoryError {
    public MemoryFullError(String message) {
        super(message);
    }
}

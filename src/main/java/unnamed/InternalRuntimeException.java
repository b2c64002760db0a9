/*
 * Unchecked exception built from a message alone, with no cause.
 */
package unnamed;

public final class InternalRuntimeException extends RuntimeException {
    
    public InternalRuntimeException(String message) {
        super(message);
    }
}

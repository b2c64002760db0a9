/*
 * An unchecked exception built from either a message or a cause.
 */
package unnamed;

public final class UnhandledException extends RuntimeException {
  public UnhandledException(String message) {
    super(message);
  }

  public UnhandledException(Throwable cause) {
    super(cause);
  }
}

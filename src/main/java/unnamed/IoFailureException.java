/*
 * An IOException subtype that passes a message, and optionally a cause, straight to IOException.
 */
package unnamed;

import java.io.IOException;

public final class IoFailureException extends IOException {
  public IoFailureException(String message) {
    super(message);
  }

  public IoFailureException(String message, Throwable cause) {
    super(message, cause);
  }
}

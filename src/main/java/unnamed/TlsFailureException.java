/*
 * An SSLException subtype built from a message alone, with no cause.
 */
package unnamed;

import javax.net.ssl.SSLException;

public final class TlsFailureException extends SSLException {
    public TlsFailureException(String message) {
        super(message);
    }
}

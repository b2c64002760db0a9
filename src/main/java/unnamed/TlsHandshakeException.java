/*
 * SSLHandshakeException subtype that carries only a message string.
 */
package unnamed;

import javax.net.ssl.SSLHandshakeException;

public final class TlsHandshakeException extends SSLHandshakeException {
    public TlsHandshakeException(String message) {
        super(message);
    }
}

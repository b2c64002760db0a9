package unnamed;

import java.io.IOException;

/**
 * ApiException for transport I/O failures. It can wrap the causing IOException.
 */
public class TransportException extends ApiException {
    public TransportException() {
        super();
    }

    public TransportException(IOException cause) {
        super(cause);
    }
}

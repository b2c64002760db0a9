package unnamed;

import java.io.IOException;

/**
 * Thrown when animation JSON cannot be read into the value asked for.
 */
public final class JsonParseException extends IOException {
    public JsonParseException(String message) {
        super(message);
    }
}

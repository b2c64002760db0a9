/*
 * Abstract base for a resource that exposes a buffered source, a size and a media type; close
 * quietly closes whatever getBuffer returns, so subclasses only supply the three getters.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.internal.Util;

import java.io.Closeable;

public abstract class CloseableResource implements Closeable {
    public static final Companion DEFAULT = new Companion();

    public abstract BufferedSource getBuffer();

    public abstract long getSize();

    public abstract MediaType getSource();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        Util.closeQuietly(getBuffer());
    }

    public static final class Companion {
    }
}

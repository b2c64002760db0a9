/*
 * Discards data: write consumes byteCount bytes from the source buffer without keeping them, and
 * flush and close do nothing.
 */
package unnamed;

import java.io.IOException;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class SkippingSink implements Sink {
    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        source.skip(byteCount);
    }
}

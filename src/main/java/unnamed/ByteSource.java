package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closeable source that reads into a Buffer2 under its own Timeout.
 */
public interface ByteSource extends Closeable {

    @Override
    void close() throws IOException;

    Timeout timeout();

    long read(Buffer2 sink, long byteCount);

}

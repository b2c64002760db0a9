package unnamed;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closeable source that reads into a Buffer under its own Timeout.
 */
public interface ByteSource extends Closeable {

    @Override
    void close() throws IOException;

    Timeout timeout();

    long read(Buffer sink, long byteCount);

}

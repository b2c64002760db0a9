package unnamed;

import java.io.Closeable;

public abstract class CloseableResource implements Closeable {
    public static final Companion DEFAULT = new Companion();

    public abstract BufferedSource getBuffer();

    public abstract long getSize();

    public abstract SourceDescriptor getSource();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        IoUtils.closeQuietly(getBuffer());
    }

    public static final class Companion {
    }
}

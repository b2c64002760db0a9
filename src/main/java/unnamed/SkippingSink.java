package unnamed;

/**
 * A sink that discards its data. Writing skips byteCount bytes of the source, so the source is
 * drained as if those bytes had been written.
 */
public final class SkippingSink implements Sink2 {
    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final IoTimeout timeout() {
        return IoTimeout.NONE;
    }

    @Override
    public final void write(Buffer2 source, long byteCount) {
        source.skip(byteCount);
    }
}

/*
 * Handle that always passes false as the base class's last constructor argument and, when
 * finalized, runs the base finalizer and then ReleaseHelper.releaseIfNeeded.
 */
package unnamed;

public final class ReleasableHandle extends ReleasableHandleBase {
    public ReleasableHandle(
            final AbstractSslEngine engine,
            final ResourceAllocator allocator,
            final String host, int port,
            final boolean secure) {
        super(engine, allocator, host, port, secure, false);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ReleaseHelper.releaseIfNeeded(this);
    }
}

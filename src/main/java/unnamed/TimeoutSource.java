package unnamed;

import java.io.IOException;

/**
 * Source wrapper that calls timeout.h() before each read or close of the delegate and checks
 * timeout.i() afterwards.
 */
public final class TimeoutSource implements ByteSource {

    public final AsyncTimeout timeout;

    public final ByteSource source;

    public TimeoutSource(AsyncTimeoutImpl asyncTimeout, ByteSourceImpl byteSource) {
        this.timeout = asyncTimeout;
        this.source = byteSource;
    }

    @Override
    public final void close() {
        try {
            AsyncTimeout timeout = this.timeout;
            timeout.h();
            try {
                try {
                    this.source.close();
                } catch (IOException e) {
                    // If i() returns true the IOException is replaced by j(e); otherwise it is
                    // rethrown unchanged.
                    throw timeout.i() ? timeout.j(e) : e;
                }
            } catch (Throwable t) {
                // Every failure, including the one thrown just above, passes through here and
                // calls i() again before being rethrown.
                timeout.i();
                throw t;
            }
            // Even when the delegate finished normally, a true i() turns the result into the
            // throwable from j(null).
            if (timeout.i()) {
                throw timeout.j(null);
            }
        } catch (Throwable t) {
            // Rethrows checked throwables unwrapped, since these methods declare none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.source(" + this.source + ")";
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            Intrinsics.e(sink, "sink");
            AsyncTimeout timeout = this.timeout;
            timeout.h();
            long result;
            try {
                try {
                    // lets the IOException catch below compile even if read declares no exception
                    if (false) {
                        throw (IOException) null;
                    }
                    result = this.source.read(sink, byteCount);
                } catch (IOException e) {
                    throw timeout.i() ? timeout.j(e) : e;
                }
            } catch (Throwable t) {
                timeout.i();
                throw t;
            }
            if (timeout.i()) {
                throw timeout.j(null);
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

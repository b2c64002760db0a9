package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.AsyncTimeout;
import okio.Buffer;
import okio.Timeout;

import java.io.IOException;

/**
 * Source wrapper that calls timeout.enter() before each read or close of the delegate and checks
 * timeout.exit() afterwards.
 */
public final class TimeoutSource implements ByteSource {

    public final AsyncTimeout timeout;

    public final ByteSource source;

    public TimeoutSource(AsyncTimeout asyncTimeout, ByteSource byteSource) {
        this.timeout = asyncTimeout;
        this.source = byteSource;
    }

    @Override
    public final void close() {
        try {
            AsyncTimeout timeout = this.timeout;
            timeout.enter();
            try {
                try {
                    this.source.close();
                } catch (IOException e) {
                    // If exit() returns true the IOException is replaced by the timeout exception; otherwise it is
                    // rethrown unchanged.
                    throw timeout.exit() ? timeout.access$newTimeoutException(e) : e;
                }
            } catch (Throwable t) {
                // Every failure, including the one thrown just above, passes through here and
                // calls exit() again before being rethrown.
                timeout.exit();
                throw t;
            }
            // Even when the delegate finished normally, a true exit() turns the result into the
            // timeout exception.
            if (timeout.exit()) {
                throw timeout.access$newTimeoutException(null);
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
    public final long read(Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            AsyncTimeout timeout = this.timeout;
            timeout.enter();
            long result;
            try {
                try {
                    // lets the IOException catch below compile even if read declares no exception
                    if (false) {
                        throw (IOException) null;
                    }
                    result = this.source.read(sink, byteCount);
                } catch (IOException e) {
                    throw timeout.exit() ? timeout.access$newTimeoutException(e) : e;
                }
            } catch (Throwable t) {
                timeout.exit();
                throw t;
            }
            if (timeout.exit()) {
                throw timeout.access$newTimeoutException(null);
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

/*
 * An OkHttp task that cancels one HTTP/2 stream: it sends RST_STREAM with CANCEL for the stream
 * id, then removes the id from the connection's stream map. The map change is made while holding
 * the connection's lock.
 */
package unnamed;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;

import java.io.IOException;
import java.util.List;

/**
 * Resets a stream with CANCEL over the connection and drops it from the connection's stream set.
 */
public final class StreamCancelTask extends Task {
    public final FramedConnection connection;
    public final int streamId;
    public final List responseHeaders;

    public StreamCancelTask(String name, FramedConnection connection, int streamId, List responseHeaders, boolean b) {
        // The true argument marks the task as cancelable in the OkHttp task queue.
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.responseHeaders = responseHeaders;
    }

    @Override
    public final long runOnce() {
        try {
            // If this write throws IOException, the removal below is skipped and the error is
            // swallowed, so the stream stays in the map.
            this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            synchronized (this.connection) {
                this.connection.streams.remove(this.streamId);
            }
        } catch (IOException ignored) {
        }
        // Returning -1 tells the task runner not to schedule this task again.
        return -1L;
    }
}

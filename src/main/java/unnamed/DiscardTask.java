package unnamed;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okio.Buffer;

import java.io.IOException;

public final class DiscardTask extends Task {
    public final FramedConnection  connection;
    public final Buffer source;
    public final int         byteCount;
    public final int         streamId;

    public DiscardTask(final String name,
                       final FramedConnection connection, int id, Buffer source, int byteCount, boolean flag) {
        super(name, true);
        this.connection = connection;
        streamId = id;
        this.source = source;
        this.byteCount = byteCount;
    }

    // Skips the pushed data, then cancels the stream and forgets its push request.
    @Override
    public final long runOnce() {
        // If skip or rstStream throws IOException, the later steps do not run and -1 is still
        // returned.
        try {
            source.skip(byteCount);
            connection.writer.rstStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.pendingPushRequests.remove(streamId);
            }
        } catch (IOException e) {
        }
        return -1L;
    }
}

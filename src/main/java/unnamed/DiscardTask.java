package unnamed;

import java.io.IOException;

public final class DiscardTask extends AbstractTask {
    public final FramedConnection  connection;
    public final Buffer2 source;
    public final int         byteCount;
    public final int         streamId;

    public DiscardTask(final String name,
                       final FramedConnection connection, int id, Buffer2 endHeaders, int i, boolean flag) {
        super(name, true);
        this.connection = connection;
        streamId = id;
        source = endHeaders;
        byteCount = i;
    }

    // Skips the pushed data, then cancels the stream and forgets its push request.
    @Override
    public final long execute() {
        // If skip or resetStream throws IOException, the later steps do not run and -1 is still
        // returned.
        try {
            source.skip(byteCount);
            connection.writer.resetStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.pendingPushRequests.remove(streamId);
            }
        } catch (IOException e) {
        }
        return -1L;
    }
}

// Stand-in for okhttp 2's HTTP/2 connection (FramedConnection, not served): the connection state that
// the connection's tasks (DiscardTask, StreamCancelTask, Http2ListenerTask, OwnerBoundTask) read and
// change, over okhttp's own HTTP/2 frame writer and streams.
package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.http2.Http2Writer;
import okhttp3.internal.http2.Settings;

public final class FramedConnection {
    public final String hostname;
    public final Listener listener;
    public final Http2Writer writer;
    /** Open streams by id; guarded by this connection. */
    public final Map<Integer, Http2Stream> streams = new LinkedHashMap<>();
    /** Ids of pushed streams still being received; guarded by this connection. */
    public final Set<Integer> pendingPushRequests = new LinkedHashSet<>();

    public FramedConnection(String hostname, Listener listener, Http2Writer writer) {
        this.hostname = hostname;
        this.listener = listener;
        this.writer = writer;
    }

    /** Told of new streams and of the settings the peer sends. */
    public abstract static class Listener {
        public abstract void onStream(Http2Stream stream) throws IOException;

        public void onSettings(FramedConnection connection, Settings settings) {
        }
    }

    /** The reader side's handle on its connection. */
    public final class WriterHandle {
        public final FramedConnection framedConnection = FramedConnection.this;
    }
}

/*
 * okhttp Task that passes a newly opened HTTP/2 stream to the listener reached through
 * listenerHolder.framedConnection. If the listener throws IOException, the failure is logged
 * through Platform at level 4 with the connection's hostname, and the stream is closed with
 * PROTOCOL_ERROR. Any error from that close is ignored.
 */
package unnamed;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.platform.Platform;

import java.io.IOException;
import java.util.List;

/** Hands a new stream to the connection's listener. */
public final class Http2ListenerTask extends Task {
  public final Http2Stream stream;
  public final FramedConnection.WriterHandle listenerHolder;
  public final List pendingFrames;

  public Http2ListenerTask(
      String name, Http2Stream stream, FramedConnection.WriterHandle listenerHolder, List pendingFrames) {
    // The true marks the task as cancelable in the okhttp task queue.
    super(name, true);
    this.stream = stream;
    this.listenerHolder = listenerHolder;
    this.pendingFrames = pendingFrames;
  }

  @Override public long runOnce() {
    try {
      // the callee declares no checked exception
      if (false) {
        throw (IOException) null;
      }
      listenerHolder.framedConnection.listener.onStream(stream);
    } catch (IOException e) {
      String message = "Http2Connection.Listener failure for " + listenerHolder.framedConnection.hostname;
      Platform.get().log(message, 4, e);
      try {
        if (false) {
          throw (IOException) null;
        }
        // The if(false) above only lets this catch compile; the close result itself is not
        // checked.
        stream.close(ErrorCode.PROTOCOL_ERROR, e);
      } catch (IOException ignored) {
      }
    }
    // A negative return tells the okhttp task runner not to schedule this task again.
    return -1L;
  }
}

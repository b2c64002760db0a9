package unnamed;

import java.io.IOException;
import java.util.List;

/** Hands a new stream to the connection's listener. */
public final class Http2ListenerTask extends AbstractTask {
  public final FramedStream connection;
  public final FramedConnection.WriterHandle listenerHolder;
  public final List pendingFrames;

  public Http2ListenerTask(
      String name, FramedStream connection, FramedConnection.WriterHandle listenerHolder, List pendingFrames) {
    super(name, true);
    this.connection = connection;
    this.listenerHolder = listenerHolder;
    this.pendingFrames = pendingFrames;
  }

  @Override public long runListener() {
    try {
      // the callee declares no checked exception
      if (false) {
        throw (IOException) null;
      }
      // If onStream throws IOException, it is logged at level 4 and the stream is closed with
      // PROTOCOL_ERROR; an IOException from that close is ignored.
      listenerHolder.framedConnection.listener.onStream(connection);
    } catch (IOException e) {
      String message = "Http2Connection.Listener failure for " + listenerHolder.framedConnection.hostname;
      LogPlatform.log(4, message, e);
      try {
        if (false) {
          throw (IOException) null;
        }
        connection.close(ErrorCode.PROTOCOL_ERROR, e);
      } catch (IOException ignored) {
      }
    }
    // Returns -1 whether the listener succeeded or failed.
    return -1L;
  }
}

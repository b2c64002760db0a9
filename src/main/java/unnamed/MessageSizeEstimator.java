/*
 * Sizes outbound messages for channel write accounting through a single stateless handle that
 * every newHandle call shares. Checks run in order. Plain buffers and content holders report their
 * readable bytes, so a buffer with reader index 2 and writer index 10 counts as 8. File regions
 * count as zero, and anything else falls back to the configured size.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.channel.FileRegion;
import io.netty.util.internal.ObjectUtil;

/**
 * Estimates message sizes: buffers and buffer holders by their readable bytes, transfer regions as zero,
 * anything else as the configured unknown size.
 */
public final class MessageSizeEstimator
        implements io.netty.channel.MessageSizeEstimator {
  /**
   * The default instance counts unrecognised messages as 8 bytes.
   */
  public static final io.netty.channel.MessageSizeEstimator DEFAULT = new MessageSizeEstimator(8);
  private final io.netty.channel.MessageSizeEstimator.Handle handle;

  public static final class Handle
          implements io.netty.channel.MessageSizeEstimator.Handle {
    private final int unknownSize;

    private Handle(int unknownSize) {
      this.unknownSize = unknownSize;
    }

    @Override
    public int size(Object msg) {
      if (msg instanceof ByteBuf) {
        return ((ByteBuf) msg).readableBytes();
      }
      if (msg instanceof ContentSource) {
        return ((ContentSource) msg).content().readableBytes();
      }
      if (msg instanceof FileRegion) {
        return 0;
      }
      return unknownSize;
    }
  }

  public MessageSizeEstimator(int unknownSize) {
    // Negative sizes are rejected with an exception before the handle exists; zero is allowed.
    ObjectUtil.checkPositiveOrZero(unknownSize, "unknownSize");
    handle = new Handle(unknownSize);
  }

  @Override
  public io.netty.channel.MessageSizeEstimator.Handle newHandle() {
    return handle;
  }
}

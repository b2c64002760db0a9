package unnamed;

import io.netty.buffer.ByteBufAllocator;

/**
 * What the packet encoders of one connection share: the buffer allocator and the largest packet the
 * server accepts.
 */
public final class Pool {
    public final ByteBufAllocator allocator;
    /** The protocol's limit until the server announces its own. */
    public int maximumPacketSize = 268435460;

    public Pool(ByteBufAllocator allocator) {
        this.allocator = allocator;
    }
}

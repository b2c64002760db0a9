package unnamed;

import io.netty.buffer.ByteBuf;

/**
 * Overwrites secret bytes before a buffer goes back to its allocator.
 */
public final class BufferWiper {
    /**
     * Zeroes the whole capacity; a read-only buffer is left as it is.
     */
    public static void zeroout(ByteBuf buffer) {
        if (!buffer.isReadOnly()) {
            buffer.setZero(0, buffer.capacity());
        }
    }
}

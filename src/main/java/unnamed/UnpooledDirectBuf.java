/*
 * Netty unpooled direct buffer that allocates, frees and reallocates its memory through
 * PlatformDependent's no-cleaner calls. As a result the memory is released by freeDirect rather
 * than by a Cleaner when the ByteBuffer is collected.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.UnpooledUnsafeDirectByteBuf;
import io.netty.util.internal.PlatformDependent;

import java.nio.ByteBuffer;

public class UnpooledDirectBuf extends UnpooledUnsafeDirectByteBuf {

    public UnpooledDirectBuf(ByteBufAllocator alloc, int initialCapacity, int maxCapacity) {
        super(alloc, initialCapacity, maxCapacity);
    }

    @Override
    public ByteBuffer allocateDirect(int initialCapacity) {
        // Memory obtained here has to go back through freeDirect.
        return PlatformDependent.allocateDirectNoCleaner(initialCapacity);
    }

    @Override
    public void freeDirect(ByteBuffer buffer) {
        // Releases memory from allocateDirect or reallocateDirect; no Cleaner frees it otherwise.
        PlatformDependent.freeDirectNoCleaner(buffer);
    }

    public ByteBuffer reallocateDirect(ByteBuffer oldBuffer, int newCapacity) {
        return PlatformDependent.reallocateDirectNoCleaner(oldBuffer, newCapacity);
    }

    @Override
    public ByteBuf capacity(int newCapacity) {
        checkNewCapacity(newCapacity);

        int oldCapacity = capacity();
        // An unchanged capacity returns this without allocating or copying.
        if (newCapacity == oldCapacity) {
            return this;
        }

        // The parent trims the indices and moves the content into a buffer from allocateDirect,
        // freeing the old one through freeDirect.
        return super.capacity(newCapacity);
    }
}

package unnamed;

import java.nio.ByteBuffer;

/**
 * Allocation, freeing and reallocation all go through PlatformDependent's no-cleaner calls and
 * must stay paired.
 */
public class UnpooledDirectBuf extends DirectBufBase {

    public UnpooledDirectBuf(BufAllocator alloc, int initialCapacity, int maxCapacity) {
        super(alloc, initialCapacity, maxCapacity);
    }

    @Override
    public ByteBuffer allocateDirect(int initialCapacity) {
        return PlatformDependent.allocateDirectNoCleaner(initialCapacity);
    }

    @Override
    public void freeDirect(ByteBuffer buffer) {
        PlatformDependent.freeDirectNoCleaner(buffer);
    }

    public ByteBuffer reallocateDirect(ByteBuffer oldBuffer, int newCapacity) {
        return PlatformDependent.reallocateDirectNoCleaner(oldBuffer, newCapacity);
    }

    @Override
    public ByteBuf capacity(int newCapacity) {
        checkNewCapacity(newCapacity);

        int oldCapacity = capacity();
        // An unchanged capacity returns without reallocating.
        if (newCapacity == oldCapacity) {
            return this;
        }

        // Indices are trimmed to the new capacity before the backing buffer is swapped.
        trimIndicesToCapacity(newCapacity);
        setByteBuffer(reallocateDirect(buffer, newCapacity), false);
        return this;
    }
}

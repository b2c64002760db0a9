/*
 * Adds a volatile producer index to BaseQueue. The index is read through lvProducerIndex and
 * changed atomically through casProducerIndex, which writes via the field's raw memory offset.
 */
package unnamed;

import io.netty.util.internal.shaded.org.jctools.util.UnsafeAccess;

public abstract class BaseProducerQueue<E> extends BaseQueue<E> {
    public BaseProducerQueue(final int size) {
        super(size);
    }

    /**
     * Resolved once from the field name string, so renaming producerIndex breaks this lookup.
     */
    private final static long P_INDEX_OFFSET =
            UnsafeAccess.fieldOffset(BaseProducerQueue.class, "producerIndex");
    private volatile long producerIndex;

    /**
     * Writes newValue only if the index still equals expect, and returns false otherwise.
     */
    public final boolean casProducerIndex(long expect, long newValue) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, P_INDEX_OFFSET, expect, newValue);
    }

    @Override
    public final long lvProducerIndex() {
        return producerIndex;
    }
}

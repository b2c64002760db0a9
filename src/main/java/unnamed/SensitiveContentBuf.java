/*
 * Reference-counted holder for a Netty ByteBuf whose bytes are zeroed before release when the
 * holder is marked sensitive. The holder's own count decides when this happens: deallocate runs
 * when the count reaches zero, and content() refuses access from then on. touch is passed straight
 * to the wrapped buffer.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.util.AbstractReferenceCounted;
import io.netty.util.IllegalReferenceCountException;
import io.netty.util.internal.ObjectUtil;

/**
 * A sensitive content buffer.
 */
public final class SensitiveContentBuf extends AbstractReferenceCounted implements SensitiveValue
{
    private final ByteBuf content;
    private final boolean sensitive;

    public SensitiveContentBuf(ByteBuf content, boolean sensitive)
    {
        // A null buffer fails here with a NullPointerException that names content.
        this.content = ObjectUtil.checkNotNull(content, "content");
        this.sensitive = sensitive;
    }

    @Override
    public ByteBuf content()
    {
        // Refuse access once the buffer has been released.
        int count = refCnt();
        if (count <= 0)
            throw new IllegalReferenceCountException(count);
        return content;
    }

    @Override
    public void deallocate()
    {
        // Wiping comes before release, so the bytes are cleared while this holder still owns the
        // buffer.
        if (sensitive)
            BufferWiper.zeroout(content);
        content.release();
    }

    @Override
    public SensitiveContentBuf touch(Object hint)
    {
        content.touch(hint);
        return this;
    }

    @Override
    public SensitiveContentBuf retain()
    {
        // Only narrows the return type; the counting is done by the parent class.
        return (SensitiveContentBuf) super.retain();
    }

    @Override
    public boolean isSensitive()
    {
        return sensitive;
    }
}

/*
 * Duplicated byte buffer view whose raw get and set primitives forward to the public accessors of
 * the wrapped buffer, so every read and write lands in that buffer's storage. The view keeps its
 * own reader and writer indices from the duplicate base, while the wrapped buffer supplies the
 * bounds checks and byte order.
 */
package unnamed;

import io.netty.buffer.AbstractByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/**
 * Redirects the raw accessors to the underlying {@link AbstractByteBuf} instance.
 */
public class DelegatingByteBuf extends DuplicatedByteBuf {
    public DelegatingByteBuf(AbstractByteBuf buffer) {
       super(buffer);
    }

    /**
     * Narrows the wrapped type to the buffer the raw accessors forward to.
     */
    @Override
    public AbstractByteBuf unwrap() {
        return (AbstractByteBuf) super.unwrap();
    }

    @Override
    public byte _getByte(int index) {
        // Calling the public getter rather than a raw one makes the wrapped buffer recheck the
        // index, so an out-of-range read throws IndexOutOfBoundsException there.
        return unwrap().getByte(index);
    }

    @Override
    public int _getInt(int index) {
        return unwrap().getInt(index);
    }

    /**
     * getInt reads big-endian and getIntLE little-endian, so the bytes 01 02 03 04 read as
     * 0x01020304 and 0x04030201 respectively.
     */
    @Override
    public int _getIntLE(int index) {
        return unwrap().getIntLE(index);
    }

    @Override
    public long _getLong(int index) {
        return unwrap().getLong(index);
    }

    @Override
    public short _getShort(int index) {
        return unwrap().getShort(index);
    }

    @Override
    public short _getShortLE(int index) {
        return unwrap().getShortLE(index);
    }

    @Override
    public int _getUnsignedMedium(int index) {
        return unwrap().getUnsignedMedium(index);
    }

    @Override
    public void _setByte(int index, int value) {
        unwrap().setByte(index, value);
    }

    @Override
    public void _setInt(int index, int value) {
        unwrap().setInt(index, value);
    }

    @Override
    public void _setLong(int index, long value) {
        unwrap().setLong(index, value);
    }

    @Override
    public void _setShort(int index, int value) {
        unwrap().setShort(index, value);
    }
}

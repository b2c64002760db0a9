package unnamed;

/**
 * Redirects the raw accessors to the underlying {@link AbstractBuffer} instance.
 */
public class DelegatingByteBuf extends WrappingBuffer {
    public DelegatingByteBuf(AbstractBuffer buffer) {
       super(buffer);
    }

    /**
     * Narrows the wrapped type so the raw accessors can call the underscore methods directly.
     */
    @Override
    public AbstractBuffer unwrap() {
        return (AbstractBuffer) super.unwrap();
    }

    /**
     * Every accessor forwards the same index with no offset, so this view and the wrapped buffer
     * share indices and contents.
     */
    @Override
    public byte _getByte(int index) {
        return unwrap()._getByte(index);
    }

    @Override
    public int _getInt(int index) {
        return unwrap()._getInt(index);
    }

    @Override
    public int _getIntLE(int index) {
        return unwrap()._getIntLE(index);
    }

    @Override
    public long _getLong(int index) {
        return unwrap()._getLong(index);
    }

    @Override
    public short _getShort(int index) {
        return unwrap()._getShort(index);
    }

    @Override
    public short _getShortLE(int index) {
        return unwrap()._getShortLE(index);
    }

    @Override
    public int _getUnsignedMedium(int index) {
        return unwrap()._getUnsignedMedium(index);
    }

    /**
     * Writes go straight through and show up immediately in the wrapped buffer.
     */
    @Override
    public void _setByte(int index, int value) {
        unwrap()._setByte(index, value);
    }

    @Override
    public void _setInt(int index, int value) {
        unwrap()._setInt(index, value);
    }

    @Override
    public void _setLong(int index, long value) {
        unwrap()._setLong(index, value);
    }

    @Override
    public void _setShort(int index, int value) {
        unwrap()._setShort(index, value);
    }
}

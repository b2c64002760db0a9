/*
 * Builds a packet whose bytes are the base SerializableParams encoding with three big-endian ints
 * written over it: zero at offset 16, the sequence number at 20 and the flags at 24.
 */
package unnamed;

public final class HeaderPacket extends SerializableParams {
    public final int sequenceNumber;
    public final int flags;
    public HeaderPacket(HeaderPacket.Builder builder) {
        super(builder);
        this.sequenceNumber = builder.sequenceNumber;
        this.flags = builder.flags;
    }

    @Override
    public final byte[] toBytes() {
        // The base bytes are produced first, so the writes below replace whatever the base layout
        // holds at those offsets.
        byte[]  buffer  = super.toBytes();
        ReactiveSource.writeIntBigEndian(0, 16, buffer);
        ReactiveSource.writeIntBigEndian(this.sequenceNumber, 20, buffer);
        ReactiveSource.writeIntBigEndian(this.flags, 24, buffer);
        return  buffer;
    }

    public final static class Builder extends SerializableParams.Builder {
        public  int     sequenceNumber  =   0;
        public  int     flags           =   0x0;
        public Builder() {
            super(2);
        }
        @Override
        public final SerializableParams.Builder self() {
            return this;
        }
        public final  SerializableParams build() {
            return  new HeaderPacket(this);
        }
    }
}

/*
 * Parameters record that extends the base serialization with three int fields. Their values are
 * set on the nested builder, copied by the constructor, and written at byte offsets 16, 20 and 24
 * of the array the base class produces.
 */
package unnamed;

final public class SizedRecord extends SerializableParams
{
    public final int valueAt16;

    public final int valueAt20;

    public final int valueAt24;

    public SizedRecord(SizedRecordBuilder builder)
    {
        super(builder);

        valueAt16 = builder.valueAt16;
        valueAt20 = builder.valueAt20;
        valueAt24 = builder.valueAt24;
    }

    @Override
    public final byte[] toBytes() {

        // The base array is built first, and the three writes then go over bytes 16 to 27. The
        // base output must therefore be at least 28 bytes long, and any base data in that range is
        // overwritten.
        byte[] bytes = super.toBytes();

        ReactiveSource.writeIntBigEndian(valueAt16, 16, bytes);
        ReactiveSource.writeIntBigEndian(valueAt20, 20, bytes);
        ReactiveSource.writeIntBigEndian(valueAt24, 24, bytes);

        return bytes;
    }

    final static public class SizedRecordBuilder extends SerializableParams.Builder
    {
        /**
         * Fields left unset serialize as 0.
         */
        public int valueAt16 = 0;

        public int valueAt20 = 0;

        public int valueAt24 = 0;

        public SizedRecordBuilder()
        {
            super(1);
        }

        @Override
        public final SerializableParams.Builder self()
        {
            return this;
        }

    }
}

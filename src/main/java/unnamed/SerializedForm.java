package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;

/**
 * What the date and time values write in their place when serialized: a type byte, then the
 * value's own fields (type 1, Duration: seconds and nanos). Reading it back gives the value.
 */
public final class SerializedForm implements Externalizable {
    private static final long serialVersionUID = 1L;
    public byte type;
    public Object object;

    /**
     * For deserialization only.
     */
    public SerializedForm() {
    }

    public SerializedForm(byte type, Object object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeByte(type);
        if (type == 1) {
            Duration duration = (Duration) object;
            out.writeLong(duration.seconds);
            out.writeInt(duration.nanos);
        } else {
            throw new InvalidClassException("Unknown serialized type");
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        type = in.readByte();
        if (type == 1) {
            long seconds = in.readLong();
            int nanos = in.readInt();
            object = Duration.create(nanos, seconds);
        } else {
            throw new StreamCorruptedException("Unknown serialized type");
        }
    }

    private Object readResolve() {
        return object;
    }
}

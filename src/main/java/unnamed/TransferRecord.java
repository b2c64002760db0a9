package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransferRecord implements Parcelable
{
    public long createdAt;
    public int size;
    public String label;
    public long timestamp;
    public byte status;
    public byte[] payload;
    public long expiresAt;
    public byte[] signature;
    public byte mode;
    public int code;
    public long updatedAt;
    public String name;

    public TransferRecord(){
        super();
    }

    /**
     * Parcel stores no field names, so this order must match the Parcel constructor exactly.
     * Reordering either side shifts every later field.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.status);
        parcel.writeInt(this.code);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.name);
        parcel.writeString(this.label);
        parcel.writeInt(this.size);
        // writeValue stores a type tag first, so a null array is written and read back as null.
        parcel.writeValue(this.payload);
        parcel.writeValue(this.signature);
        parcel.writeByte(this.mode);
        parcel.writeLong(this.createdAt);
        parcel.writeLong(this.updatedAt);
        parcel.writeLong(this.expiresAt);
    }

    @Override
    public final int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    public static final Parcelable.Creator<TransferRecord> CREATOR;
    static {
        CREATOR = new Parcelable.Creator<TransferRecord>() {
            @Override
            public TransferRecord createFromParcel(Parcel parcel) {
                return new TransferRecord(parcel);
            }

            @Override
            public TransferRecord[] newArray(int size) {
                return null;
            }
        };
    }

    public TransferRecord(final Parcel parcel) {
        this.status = parcel.readByte();
        this.code = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.name = parcel.readString();
        this.label = parcel.readString();
        this.size = parcel.readInt();
        this.payload = (byte[])parcel.readValue(byte[].class.getClassLoader());
        this.signature = (byte[])parcel.readValue(byte[].class.getClassLoader());
        this.mode = parcel.readByte();
        this.createdAt = parcel.readLong();
        this.updatedAt = parcel.readLong();
        this.expiresAt = parcel.readLong();
    }

}

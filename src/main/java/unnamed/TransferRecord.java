/*
 * Parcelable record of twelve terminal and kernel settings. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order with matching types, since a Parcel
 * carries no field names; one field out of step shifts every later read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransferRecord implements Parcelable
{
    public long drlFloorLimit;
    public int terminalCapabilities;
    public String extendedTermCapabilities;
    public long floorLimit;
    public byte kernelId;
    public byte[] enhancedClReaderCapabilities;
    public long drlTransLimit;
    public byte[] propKernelConfig;
    public byte kernel4ReaderCapabilities;
    public int terminalType;
    public long drlCvmLimit;
    public String countryCode;

    public TransferRecord(){
        super();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.kernelId);
        parcel.writeInt(this.terminalType);
        parcel.writeLong(this.floorLimit);
        parcel.writeString(this.countryCode);
        parcel.writeString(this.extendedTermCapabilities);
        parcel.writeInt(this.terminalCapabilities);
        // writeValue records a type tag before the array, so null arrays round-trip as null; the
        // constructor must read these two with readValue, not readByteArray.
        parcel.writeValue(this.enhancedClReaderCapabilities);
        parcel.writeValue(this.propKernelConfig);
        parcel.writeByte(this.kernel4ReaderCapabilities);
        parcel.writeLong(this.drlFloorLimit);
        parcel.writeLong(this.drlCvmLimit);
        parcel.writeLong(this.drlTransLimit);
    }

    @Override
    public final int describeContents() {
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

    /**
     * Reads in exactly the order writeToParcel writes: byte, int, long, two strings, int, two
     * tagged values, byte, three longs.
     */
    public TransferRecord(final Parcel parcel) {
        this.kernelId = parcel.readByte();
        this.terminalType = parcel.readInt();
        this.floorLimit = parcel.readLong();
        this.countryCode = parcel.readString();
        this.extendedTermCapabilities = parcel.readString();
        this.terminalCapabilities = parcel.readInt();
        this.enhancedClReaderCapabilities = (byte[])parcel.readValue(byte[].class.getClassLoader());
        this.propKernelConfig = (byte[])parcel.readValue(byte[].class.getClassLoader());
        this.kernel4ReaderCapabilities = parcel.readByte();
        this.drlFloorLimit = parcel.readLong();
        this.drlCvmLimit = parcel.readLong();
        this.drlTransLimit = parcel.readLong();
    }

}

// Stand-in for the D70 terminal SDK's key-load parcel (outside SDK): one key for the PED, given
// encrypted under the key in masterIndex (clear when both indexes are the same).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PedKeyInfo implements Parcelable {
    public final byte[] keyData;
    public final int masterIndex;
    public final int keyType;
    public final int keyIndex;

    public PedKeyInfo(byte[] keyData, int masterIndex, int keyType, int keyIndex) {
        this.keyData = keyData;
        this.masterIndex = masterIndex;
        this.keyType = keyType;
        this.keyIndex = keyIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(keyData);
        parcel.writeInt(masterIndex);
        parcel.writeInt(keyType);
        parcel.writeInt(keyIndex);
    }
}

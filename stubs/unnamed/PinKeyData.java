// Stand-in for the D70 terminal SDK's PIN entry parcel (outside SDK): the key slot and the PAN the
// PIN block is made with.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PinKeyData implements Parcelable {
    public final int keyIndex;
    public final String pan;

    public PinKeyData(int keyIndex, String pan) {
        this.keyIndex = keyIndex;
        this.pan = pan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(keyIndex);
        parcel.writeString(pan);
    }
}

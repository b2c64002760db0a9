/*
 * Carries a check mode number and a check byte buffer across Android process boundaries as a
 * Parcelable. writeToParcel writes the int and then the byte array. CREATOR reads them back in
 * that same order, so the two must change together. toString renders the buffer as hex through
 * HexUtil.toHex.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PedKcvInfo implements Parcelable {
    public static final Parcelable.Creator<PedKcvInfo> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            int readInt = parcel.readInt();
            byte[] buf = parcel.createByteArray();
            return new PedKcvInfo(readInt, buf);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new PedKcvInfo[size];
        }
    };
    public final int checkMode;
    public final byte[] checkBuf;

    public PedKcvInfo(int checkMode, byte[] checkBuf) {
        this.checkMode = checkMode;
        this.checkBuf = checkBuf;
    }

    public final String toString() {
        String modeText = ("checkMode= " + this.checkMode + ", ");
        String hex = HexUtil.toHex(this.checkBuf);
        return "PedKcvInfo:" + (modeText + ("checkBuf= " + hex));
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.checkMode);
        parcel.writeByteArray(this.checkBuf);
    }
}

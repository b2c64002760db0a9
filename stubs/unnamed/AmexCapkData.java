// Stand-in for the EMV kernel's AMEX CAPK record: a plain parcelable value holder.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the EMV kernel's AMEX CAPK record: a plain parcelable value holder. */
public class AmexCapkData implements Parcelable {
    public String rid;
    public String keyIndex;
    public String modulus;
    public int modulusLength;
    public String exponent;
    public String checkValue;

    public AmexCapkData() {
    }

    protected AmexCapkData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        rid = in.readString();
        keyIndex = in.readString();
        modulus = in.readString();
        modulusLength = in.readInt();
        exponent = in.readString();
        checkValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rid);
        out.writeString(keyIndex);
        out.writeString(modulus);
        out.writeInt(modulusLength);
        out.writeString(exponent);
        out.writeString(checkValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmexCapkData> CREATOR = new Creator<AmexCapkData>() {
        @Override
        public AmexCapkData createFromParcel(Parcel in) {
            return new AmexCapkData(in);
        }

        @Override
        public AmexCapkData[] newArray(int size) {
            return new AmexCapkData[size];
        }
    };
}

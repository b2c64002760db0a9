// Stand-in for the EMV kernel's AMEX revoked CAPK entry: a plain parcelable value holder.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the EMV kernel's AMEX revoked CAPK entry: a plain parcelable value holder. */
public class AmexRemovedCapkData implements Parcelable {
    public String rid;
    public String keyIndex;
    public String certificateSerial;

    public AmexRemovedCapkData() {
    }

    protected AmexRemovedCapkData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        rid = in.readString();
        keyIndex = in.readString();
        certificateSerial = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rid);
        out.writeString(keyIndex);
        out.writeString(certificateSerial);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmexRemovedCapkData> CREATOR = new Creator<AmexRemovedCapkData>() {
        @Override
        public AmexRemovedCapkData createFromParcel(Parcel in) {
            return new AmexRemovedCapkData(in);
        }

        @Override
        public AmexRemovedCapkData[] newArray(int size) {
            return new AmexRemovedCapkData[size];
        }
    };
}

// Stand-in for the EMV kernel's AMEX dynamic reader limit record: a plain parcelable value holder.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the EMV kernel's AMEX dynamic reader limit record: a plain parcelable value holder. */
public class AmexDrlData implements Parcelable {
    public byte dynamicLimitSet;
    public long floorLimit;
    public long cvmRequiredLimit;
    public long transLimit;

    public AmexDrlData() {
    }

    protected AmexDrlData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        dynamicLimitSet = in.readByte();
        floorLimit = in.readLong();
        cvmRequiredLimit = in.readLong();
        transLimit = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(dynamicLimitSet);
        out.writeLong(floorLimit);
        out.writeLong(cvmRequiredLimit);
        out.writeLong(transLimit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmexDrlData> CREATOR = new Creator<AmexDrlData>() {
        @Override
        public AmexDrlData createFromParcel(Parcel in) {
            return new AmexDrlData(in);
        }

        @Override
        public AmexDrlData[] newArray(int size) {
            return new AmexDrlData[size];
        }
    };
}

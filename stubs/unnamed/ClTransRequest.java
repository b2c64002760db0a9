// Stand-in for the EMV kernel's contactless transaction request: a plain parcelable value holder.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the EMV kernel's contactless transaction request: a plain parcelable value holder. */
public class ClTransRequest implements Parcelable {
    public long amount;
    public long otherAmount;
    public int transType;

    public ClTransRequest() {
    }

    protected ClTransRequest(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        amount = in.readLong();
        otherAmount = in.readLong();
        transType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(amount);
        out.writeLong(otherAmount);
        out.writeInt(transType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClTransRequest> CREATOR = new Creator<ClTransRequest>() {
        @Override
        public ClTransRequest createFromParcel(Parcel in) {
            return new ClTransRequest(in);
        }

        @Override
        public ClTransRequest[] newArray(int size) {
            return new ClTransRequest[size];
        }
    };
}

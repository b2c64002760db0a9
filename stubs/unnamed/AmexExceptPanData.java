// Stand-in for the EMV kernel's AMEX exception file entry: a plain parcelable value holder.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the EMV kernel's AMEX exception file entry: a plain parcelable value holder. */
public class AmexExceptPanData implements Parcelable {
    public String pan;
    public String panSequence;

    public AmexExceptPanData() {
    }

    protected AmexExceptPanData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        pan = in.readString();
        panSequence = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pan);
        out.writeString(panSequence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmexExceptPanData> CREATOR = new Creator<AmexExceptPanData>() {
        @Override
        public AmexExceptPanData createFromParcel(Parcel in) {
            return new AmexExceptPanData(in);
        }

        @Override
        public AmexExceptPanData[] newArray(int size) {
            return new AmexExceptPanData[size];
        }
    };
}

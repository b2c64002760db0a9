// Stand-in for the EMV kernel's AMEX AID record: a plain parcelable value holder.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the EMV kernel's AMEX AID record: a plain parcelable value holder. */
public class AmexAidData implements Parcelable {
    public String aid;
    public String mcc;
    public String appVersion;
    public String tacDefault;
    public String tacDenial;
    public String tacOnline;
    public long clCvmLimit;
    public long clFloorLimit;
    public long clTransLimit;
    public String iacDefault;
    public String iacDenial;
    public String iacOnline;
    public String merchantNameLocation;
    public String ttq;
    public String transType;

    public AmexAidData() {
    }

    protected AmexAidData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        aid = in.readString();
        mcc = in.readString();
        appVersion = in.readString();
        tacDefault = in.readString();
        tacDenial = in.readString();
        tacOnline = in.readString();
        clCvmLimit = in.readLong();
        clFloorLimit = in.readLong();
        clTransLimit = in.readLong();
        iacDefault = in.readString();
        iacDenial = in.readString();
        iacOnline = in.readString();
        merchantNameLocation = in.readString();
        ttq = in.readString();
        transType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(aid);
        out.writeString(mcc);
        out.writeString(appVersion);
        out.writeString(tacDefault);
        out.writeString(tacDenial);
        out.writeString(tacOnline);
        out.writeLong(clCvmLimit);
        out.writeLong(clFloorLimit);
        out.writeLong(clTransLimit);
        out.writeString(iacDefault);
        out.writeString(iacDenial);
        out.writeString(iacOnline);
        out.writeString(merchantNameLocation);
        out.writeString(ttq);
        out.writeString(transType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmexAidData> CREATOR = new Creator<AmexAidData>() {
        @Override
        public AmexAidData createFromParcel(Parcel in) {
            return new AmexAidData(in);
        }

        @Override
        public AmexAidData[] newArray(int size) {
            return new AmexAidData[size];
        }
    };
}

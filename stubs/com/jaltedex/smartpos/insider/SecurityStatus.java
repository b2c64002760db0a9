// Stand-in for the SDK's security status: a plain parcelable value holder.
package com.jaltedex.smartpos.insider;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the SDK's security status: a plain parcelable value holder. */
public class SecurityStatus implements Parcelable {
    public int errCode;
    public int tamperStatus;
    public int bootStatus;

    public SecurityStatus() {
    }

    protected SecurityStatus(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        errCode = in.readInt();
        tamperStatus = in.readInt();
        bootStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errCode);
        out.writeInt(tamperStatus);
        out.writeInt(bootStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecurityStatus> CREATOR = new Creator<SecurityStatus>() {
        @Override
        public SecurityStatus createFromParcel(Parcel in) {
            return new SecurityStatus(in);
        }

        @Override
        public SecurityStatus[] newArray(int size) {
            return new SecurityStatus[size];
        }
    };
}

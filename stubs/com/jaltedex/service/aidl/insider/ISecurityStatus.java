// Stand-in for the insider service's security status reply: a plain parcelable value holder.
package com.jaltedex.service.aidl.insider;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the insider service's security status reply: a plain parcelable value holder. */
public class ISecurityStatus implements Parcelable {
    public int errCode;
    public int tamperStatus;
    public int bootStatus;

    public ISecurityStatus() {
    }

    protected ISecurityStatus(Parcel in) {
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

    public static final Creator<ISecurityStatus> CREATOR = new Creator<ISecurityStatus>() {
        @Override
        public ISecurityStatus createFromParcel(Parcel in) {
            return new ISecurityStatus(in);
        }

        @Override
        public ISecurityStatus[] newArray(int size) {
            return new ISecurityStatus[size];
        }
    };
}

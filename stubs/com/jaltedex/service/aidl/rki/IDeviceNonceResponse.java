// Stand-in for a reply of the remote key injection service: a plain parcelable value holder.
package com.jaltedex.service.aidl.rki;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a reply of the remote key injection service: a plain parcelable value holder. */
public class IDeviceNonceResponse implements Parcelable {
    public int errorCode;
    public byte[] randomBytes;

    public IDeviceNonceResponse() {
    }

    protected IDeviceNonceResponse(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        randomBytes = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeByteArray(randomBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IDeviceNonceResponse> CREATOR = new Creator<IDeviceNonceResponse>() {
        @Override
        public IDeviceNonceResponse createFromParcel(Parcel in) {
            return new IDeviceNonceResponse(in);
        }

        @Override
        public IDeviceNonceResponse[] newArray(int size) {
            return new IDeviceNonceResponse[size];
        }
    };
}

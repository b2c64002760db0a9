// Stand-in for a reply of the remote key injection service: a plain parcelable value holder.
package com.jaltedex.service.aidl.rki;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a reply of the remote key injection service: a plain parcelable value holder. */
public class ICertificateResponse implements Parcelable {
    public int errorCode;
    public String deviceCertification;

    public ICertificateResponse() {
    }

    protected ICertificateResponse(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        deviceCertification = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeString(deviceCertification);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ICertificateResponse> CREATOR = new Creator<ICertificateResponse>() {
        @Override
        public ICertificateResponse createFromParcel(Parcel in) {
            return new ICertificateResponse(in);
        }

        @Override
        public ICertificateResponse[] newArray(int size) {
            return new ICertificateResponse[size];
        }
    };
}

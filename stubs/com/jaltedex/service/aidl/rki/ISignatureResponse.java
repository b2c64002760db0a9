// Stand-in for a reply of the remote key injection service: a plain parcelable value holder.
package com.jaltedex.service.aidl.rki;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a reply of the remote key injection service: a plain parcelable value holder. */
public class ISignatureResponse implements Parcelable {
    public int errorCode;
    public String signature;

    public ISignatureResponse() {
    }

    protected ISignatureResponse(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        signature = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeString(signature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ISignatureResponse> CREATOR = new Creator<ISignatureResponse>() {
        @Override
        public ISignatureResponse createFromParcel(Parcel in) {
            return new ISignatureResponse(in);
        }

        @Override
        public ISignatureResponse[] newArray(int size) {
            return new ISignatureResponse[size];
        }
    };
}

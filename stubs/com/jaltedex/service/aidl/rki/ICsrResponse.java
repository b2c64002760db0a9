// Stand-in for a reply of the remote key injection service: a plain parcelable value holder.
package com.jaltedex.service.aidl.rki;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a reply of the remote key injection service: a plain parcelable value holder. */
public class ICsrResponse implements Parcelable {
    public int errorCode;
    public String csrData;

    public ICsrResponse() {
    }

    protected ICsrResponse(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        csrData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeString(csrData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ICsrResponse> CREATOR = new Creator<ICsrResponse>() {
        @Override
        public ICsrResponse createFromParcel(Parcel in) {
            return new ICsrResponse(in);
        }

        @Override
        public ICsrResponse[] newArray(int size) {
            return new ICsrResponse[size];
        }
    };
}

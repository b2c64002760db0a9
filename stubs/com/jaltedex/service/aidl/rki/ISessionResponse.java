// Stand-in for a reply of the remote key injection service: a plain parcelable value holder.
package com.jaltedex.service.aidl.rki;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a reply of the remote key injection service: a plain parcelable value holder. */
public class ISessionResponse implements Parcelable {
    public int errorCode;
    public String tr34String;

    public ISessionResponse() {
    }

    protected ISessionResponse(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        tr34String = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeString(tr34String);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ISessionResponse> CREATOR = new Creator<ISessionResponse>() {
        @Override
        public ISessionResponse createFromParcel(Parcel in) {
            return new ISessionResponse(in);
        }

        @Override
        public ISessionResponse[] newArray(int size) {
            return new ISessionResponse[size];
        }
    };
}

// Stand-in for the key service's key information reply: a plain parcelable value holder.
package com.jaltedex.service.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the key service's key information reply: a plain parcelable value holder. */
public class IKeyInfoResponse implements Parcelable {
    private int algType;
    private int keyLen;
    private String kcv;

    public IKeyInfoResponse() {
    }

    protected IKeyInfoResponse(Parcel in) {
        readFromParcel(in);
    }

    public int getAlgType() {
        return algType;
    }

    public void setAlgType(int algType) {
        this.algType = algType;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public String getKcv() {
        return kcv;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void readFromParcel(Parcel in) {
        algType = in.readInt();
        keyLen = in.readInt();
        kcv = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(algType);
        out.writeInt(keyLen);
        out.writeString(kcv);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IKeyInfoResponse> CREATOR = new Creator<IKeyInfoResponse>() {
        @Override
        public IKeyInfoResponse createFromParcel(Parcel in) {
            return new IKeyInfoResponse(in);
        }

        @Override
        public IKeyInfoResponse[] newArray(int size) {
            return new IKeyInfoResponse[size];
        }
    };
}

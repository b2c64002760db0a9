// Stand-in for the key service's plain key parcel: a plain parcelable value holder.
package com.jaltedex.service.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the key service's plain key parcel: a plain parcelable value holder. */
public class IPlainKeyInfo implements Parcelable {
    private int keyType;
    private int keyAlg;
    private int keyIndex;
    private String keyValue;
    private String kcv;
    private int kcvType;
    private byte[] iksn;

    public IPlainKeyInfo() {
    }

    protected IPlainKeyInfo(Parcel in) {
        readFromParcel(in);
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getKeyAlg() {
        return keyAlg;
    }

    public void setKeyAlg(int keyAlg) {
        this.keyAlg = keyAlg;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKcv() {
        return kcv;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public int getKcvType() {
        return kcvType;
    }

    public void setKcvType(int kcvType) {
        this.kcvType = kcvType;
    }

    public byte[] getIksn() {
        return iksn;
    }

    public void setIksn(byte[] iksn) {
        this.iksn = iksn;
    }

    public void readFromParcel(Parcel in) {
        keyType = in.readInt();
        keyAlg = in.readInt();
        keyIndex = in.readInt();
        keyValue = in.readString();
        kcv = in.readString();
        kcvType = in.readInt();
        iksn = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(keyType);
        out.writeInt(keyAlg);
        out.writeInt(keyIndex);
        out.writeString(keyValue);
        out.writeString(kcv);
        out.writeInt(kcvType);
        out.writeByteArray(iksn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IPlainKeyInfo> CREATOR = new Creator<IPlainKeyInfo>() {
        @Override
        public IPlainKeyInfo createFromParcel(Parcel in) {
            return new IPlainKeyInfo(in);
        }

        @Override
        public IPlainKeyInfo[] newArray(int size) {
            return new IPlainKeyInfo[size];
        }
    };
}

// Stand-in for the key service's cipher key parcel: a plain parcelable value holder.
package com.jaltedex.service.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the key service's cipher key parcel: a plain parcelable value holder. */
public class ICipherKeyInfo implements Parcelable {
    private int keyType;
    private int keyAlg;
    private int keyIndex;
    private String cipherKeyValue;
    private String kcv;
    private int kcvType;
    private int typeProtectionKey;
    private int indexProtectionKey;
    private byte[] iksn;

    public ICipherKeyInfo() {
    }

    protected ICipherKeyInfo(Parcel in) {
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

    public String getCipherKeyValue() {
        return cipherKeyValue;
    }

    public void setCipherKeyValue(String cipherKeyValue) {
        this.cipherKeyValue = cipherKeyValue;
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

    public int getTypeProtectionKey() {
        return typeProtectionKey;
    }

    public void setTypeProtectionKey(int typeProtectionKey) {
        this.typeProtectionKey = typeProtectionKey;
    }

    public int getIndexProtectionKey() {
        return indexProtectionKey;
    }

    public void setIndexProtectionKey(int indexProtectionKey) {
        this.indexProtectionKey = indexProtectionKey;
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
        cipherKeyValue = in.readString();
        kcv = in.readString();
        kcvType = in.readInt();
        typeProtectionKey = in.readInt();
        indexProtectionKey = in.readInt();
        iksn = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(keyType);
        out.writeInt(keyAlg);
        out.writeInt(keyIndex);
        out.writeString(cipherKeyValue);
        out.writeString(kcv);
        out.writeInt(kcvType);
        out.writeInt(typeProtectionKey);
        out.writeInt(indexProtectionKey);
        out.writeByteArray(iksn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ICipherKeyInfo> CREATOR = new Creator<ICipherKeyInfo>() {
        @Override
        public ICipherKeyInfo createFromParcel(Parcel in) {
            return new ICipherKeyInfo(in);
        }

        @Override
        public ICipherKeyInfo[] newArray(int size) {
            return new ICipherKeyInfo[size];
        }
    };
}

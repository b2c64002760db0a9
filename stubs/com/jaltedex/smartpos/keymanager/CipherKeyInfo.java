// Stand-in for the SDK's cipher key to inject.
package com.jaltedex.smartpos.keymanager;

/** Stand-in for the SDK's cipher key to inject. */
public class CipherKeyInfo {
    private int keyType;
    private int keyAlg;
    private int keyIndex;
    private String cipherKeyValue;
    private String kcv;
    private int kcvType;
    private int typeProtectionKey;
    private int indexProtectionKey;
    private byte[] iksn;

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
}

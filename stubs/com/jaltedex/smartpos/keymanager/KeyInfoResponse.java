// Stand-in for the SDK's key information reply.
package com.jaltedex.smartpos.keymanager;

/** Stand-in for the SDK's key information reply. */
public class KeyInfoResponse {
    private int algType;
    private int keyLen;
    private String kcv;
    private boolean exist;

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

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}

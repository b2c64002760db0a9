package com.jaltedex.smartpos.keymanager;

/**
 * Input for KeyManager.injectPlainKey. The fields are public and the setters store values without
 * checking, so the ranges noted beside the fields are not enforced in this class.
 */
public class PlainKeyInfo {
    public int keyType;            // GlobalParam.KEY_TYPE_*
    public int keyAlg;             // GlobalParam.KEY_ALG_*
    public int keyIndex;           // 取值范围0~19
    public String keyValue;        // HEX字符串组成
    public String kcv;             // HEX字符串组成 或者空
    public int kcvType;            // GlobalParam.KEY_CHECK_MODE_*
    public int typeProtectionKey;  // GlobalParam.TR31_PEK_INDEX_*
    public int indexProtectionKey; // 取值范围0~19
    public byte[] iksn;            // 10字节BCD，可以为空

    /**
     * 获取IKSN
     */
    public byte[] getIksn() {
        return iksn;
    }

    /**
     * 获取KCV
     */
    public String getKcv() {
        return kcv;
    }

    /**
     * 获取KCV类型
     *
     * @return the value of {@code CheckMode}
     */
    public int getKcvType() {
        return kcvType;
    }

    /**
     * 获取密钥算法
     *
     * @return the value of {@code KeyAlg}
     */
    public int getKeyAlg() {
        return keyAlg;
    }

    /**
     * 获取密钥索引
     */
    public int getKeyIndex() {
        return keyIndex;
    }

    /**
     * 获取密钥类型
     *
     * @return the value of {@code KeyType}
     */
    public int getKeyType() {
        return keyType;
    }

    /**
     * 获取密钥值
     */
    public String getKeyValue() {
        return keyValue;
    }


    /**
     * 设置IKSN
     *
     * @param iksn
     */
    public void setIksn(byte[] iksn) {
        // The array is kept by reference, so later changes the caller makes to it also change this
        // object.
        this.iksn = iksn;
    }

    /**
     * 设置KCV，该项目可以不设置，填null即可跳过KCV校验
     *
     * @param kcv
     */
    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    /**
     * 设置密钥KCV类型
     *
     * @param kcvType
     */
    public void setKcvType(int kcvType) {
        this.kcvType = kcvType;
    }

    /**
     * 设置密钥算法
     *
     * @param keyAlg
     */
    public void setKeyAlg(int keyAlg) {
        this.keyAlg = keyAlg;
    }

    /**
     * 设置密钥索引，该索引确定了密钥的存储区域
     *
     * @param keyIndex
     */
    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * 设置密钥类型
     *
     * @param keyType
     */
    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    /**
     * 设置明文的密钥值，HEX字符串。
     *
     * @param keyValue
     */
    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

}

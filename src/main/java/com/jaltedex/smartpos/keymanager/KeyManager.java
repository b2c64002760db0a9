package com.jaltedex.smartpos.keymanager;

import com.jaltedex.smartpos.JalteDexException;

/**
 * Symmetric key store, KSN and reference number handling, data encryption and DUKPT operations.
 * Int-returning methods report status, while the byte[]-returning methods throw JalteDexException
 * instead. The deprecated checkKeyExist returns 0 when the key exists and 1 when it does not, so
 * its result cannot be read as a true/false flag. -1 means the key type did not match.
 */
public interface KeyManager {

    /**
     * 注入明文密钥
     *
     * @param plainKeyInfo
     */
    int injectPlainKey(PlainKeyInfo plainKeyInfo);

    /**
     * 注入tr31 密钥
     *
     * @param cipherKeyInfo
     */
    int injectCipherKey(CipherKeyInfo cipherKeyInfo);

    /**
     * 获取密钥信息
     *
     * @param keyUsage
     * @param keyAlgorithm
     * @param keyIndex
     * @param keyInfoResponse
     */
    int getKeyInfo(int keyUsage, int keyAlgorithm, int keyIndex, KeyInfoResponse keyInfoResponse);

    /**
     * 删除密钥（删除 EMVK + PEK）
     *
     * @param keyUsage
     * @param keyAlgorithm
     */
    int deleteKey(int keyUsage, int keyAlgorithm);

    /**
     * 删除所有对称密钥 (所有 SP-EMVK PEK )
     */
    int deleteAllSymKey();

    /**
     * 判断指定index的密钥是否存在。
     *
     * @param keyUsage:     密钥用途
     * @param keyAlgorithm: 密钥算法
     * @return 密钥存在返回：0
     * 密钥不存在返回：1
     * 密钥类型不匹配返回：-1
     */
    @Deprecated
    int checkKeyExist(int keyUsage, int keyAlgorithm);

    /**
     * 判断指定index的密钥是否存在。
     *
     * @param packageName
     * @param keyUsage
     * @param keyIndex
     */
    int checkKeyExist(String packageName, int keyUsage, int keyIndex);

    /**
     * 更新参考号 (SP-EMVK)
     *
     * @param referenceNo
     */
    int setReferenceNo(String referenceNo);

    /**
     * 设置 keyset name (KeySetIdentifier for SP-PEK )
     *
     * @param keySetIdentifier：Alert: 只能由字母 { A-Z, a-z }组成， 区分大小写
     */
    void setKeySetIdentifier(String keySetIdentifier) throws JalteDexException;

    /**
     * 获取参考号 (SP-EMVK )
     *
     * @param mode
     */
    String getReferenceNo(String mode);

    /**
     * 更新参考号 (SP-EMVK)
     *
     * @param referenceNo
     * @param mode
     */
    int setReferenceNoWithIdentifier(String referenceNo, String mode);

    /**
     * 导入新的 KSN (SP-PEK)
     *
     * @param keyIndex
     * @param ksn
     * @param ksnLen
     */
    int importKsn(int keyIndex, byte[] ksn, int ksnLen);

    /**
     * @param keyIndex                KSN
     * @param keyType                 PEK密钥类型
     * @param keyAlgType              PEK密钥算法
     * @param inputData               输入的数据
     * @param dataLen                 输入数据的长度
     * @param ivBuf                   注意此处的 IV 仅适用于 CBC 模式的数据解密
     * @param outputDataLen           输出的数据
     * @param padMode                 仅加密模式下有效
     * @throws JalteDexException
     */
    byte[] encryptData(int keyIndex, int keyType, int keyAlgType, byte[] inputData, int dataLen, byte[] ivBuf, int outputDataLen, int padMode) throws JalteDexException;

    /**
     * @param keyIndex                KSN
     * @param keyType                 PEK密钥类型
     * @param keyAlgType              PEK密钥算法
     * @param inputData               输入的数据
     * @param dataLen                 输入数据的长度
     * @param ivBuf                   注意此处的 IV 仅适用于 CBC 模式的数据解密
     * @param outputDataLen           输出的数据
     * @param padMode                 仅加密模式下有效
     * @throws JalteDexException
     */
    byte[] decryptData(int keyIndex, int keyType, int keyAlgType, byte[] inputData, int dataLen, byte[] ivBuf, int outputDataLen, int padMode) throws JalteDexException;

    /**
     * @param keyIndex 密钥索引
     * @param isPedKey 1-Pedkey 0-emvkey
     * @param mode     0 -单倍长 1-双倍长 2-三倍长
     * @param data     输入数据
     * @param dataLen  输入数据长度
     * @param keyType  密钥类型
     * @param ksn      默认值为00
     * @throws JalteDexException
     */
    byte[] dukptEncryptData_X9_24_2017(int keyIndex, int isPedKey, int mode, int keyType, byte[] data, int dataLen, byte[] ksn, int ksnLen, int padMode) throws JalteDexException;

    /**
     * Takes the same parameters in the same order as dukptEncryptData_X9_24_2017, so the isPedKey
     * and mode values documented there apply here too.
     */
    byte[] dukptDecryptData_X9_24_2017(int keyIndex, int isPedKey, int mode, int keyType, byte[] data, int dataLen, byte[] ksn, int ksnLen, int padMode) throws JalteDexException;

    /**
     * Unlike dukptGenMac_X9_24_2017, there is no isPedKey argument, so the key is chosen by
     * keyIndex alone. iv is passed as an int, not a buffer.
     */
    byte[] dukptGenMac(int keyIndex, int macType, byte[] data, int dataLen, byte[] keyBuf, int keyBufLen, int iv) throws JalteDexException;

    /**
     * isPedKey sits between keyIndex and macType, and all three are ints. A call ported from
     * dukptGenMac with the new argument in the wrong slot still compiles.
     */
    byte[] dukptGenMac_X9_24_2017(int keyIndex, int isPedKey, int macType, byte[] data, int dataLen, byte[] keyBuf, int keyBufLen, int iv) throws JalteDexException;

    /**
     * Returns the KSN as a String, while importKsn takes it as bytes plus a length.
     * dukptIncreaseKsn advances it by one.
     */
    String dukptGetKsn(int keyIndex) throws JalteDexException;

    /**
     * dukpt  KSN 加1
     *
     * @param keyIndex 密钥索引
     * @return 0 成功，
     */
    int dukptIncreaseKsn(int keyIndex);

    /**
     * CMAC、HMAC、BCC
     *
     * @param keyType
     * @param keyIndex
     * @param data
     * @param dataLen
     * @param macType
     * @param macLen
     * @param mode
     */
    byte[] genMac(int keyType, int keyIndex, byte[] data, int dataLen, byte[] macType, int macLen, int mode) throws JalteDexException;

    /**
     * @param keyAlgorithm
     * @param keyUsage
     * @param index
     * @param x509Buffer
     * @param x509Len
     * @param wrappedPED
     * @param wrappedPEDLen
     * @param prefixMode
     * @param kidFirstEncryptedData
     * @param KIDFirstEncryptedDataLen
     */
    int loadTr31KeyByIndex(int keyAlgorithm, int keyUsage, int index, byte[] x509Buffer, int x509Len, byte[] wrappedPED, int wrappedPEDLen, int prefixMode, byte[] kidFirstEncryptedData, int KIDFirstEncryptedDataLen);
}

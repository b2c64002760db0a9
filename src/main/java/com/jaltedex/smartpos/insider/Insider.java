package com.jaltedex.smartpos.insider;

import com.jaltedex.service.aidl.keymanager.ICipherKeyInfo;
import com.jaltedex.service.aidl.keymanager.IPlainKeyInfo;
import com.jaltedex.smartpos.cardreader.MagCardResponse;

/**
 * Service-side entry points for security status, RSA key pairs, key injection and loading, key
 * lookup and deletion, raw command transfer, SP flash and GPIO access, magnetic card reading and
 * printing. Most methods return an int status and hand results back through arrays the caller
 * allocates, so those arrays must be sized before the call. Single-element int[] arguments such as
 * keyLen, encDataLen and responseDataLen carry lengths back. In getRsaPairKey, nC value 1 selects
 * a 2048-bit key (2048 / 8 = 256 bytes) and value 2 a 3072-bit key (3072 / 8 = 384 bytes), so
 * publicmod must hold at least that many bytes. For rsaEncryptByIndex and rsaDecryptByIndex, rsaId
 * 0 is the app key pair and 1 the OS key pair. In loadRsaEncryptedSymKey, oaepHashAlg -1 goes with
 * PKCS1 padding (oaepPadding 1) and 0 or 1 with OAEP (oaepPadding 0). tr31Header must hold data
 * whenever tr31Flag is 1.
 */
public interface Insider {

    /**
     * get security status
     */
    SecurityStatus checkSecurityStatus(String appName);



    /**
     * @param appName app name
     * @param recovertMode 0:reset factory  1:reset keys
     * @param securityLevel 0:open tamper event  1:close tamper event
     * @param activationInterval     activation window
     */
    int genRsaKeyPairForWise(String appName, int recovertMode, int securityLevel, int activationInterval, byte[] activationKey, int[] keyLen);


    /**
     * Generate RSA key pair
     *
     * @param appName       app name
     * @param nC                     nC: get value 1 . 2048bit rsa key 256bytes,
     *                               get value 2. 3072bit rsa key 384bytes
     */
    int getRsaPairKey(String appName, int rsaKeyLen, int[] exponent, byte[] publicmod, byte[] privatemod, int[] pubilcExp, byte[] recovertMode, byte[] securityLevel,
                      byte[] activationKey, byte[] autoActivationLockTime, byte[] autoTriggerLockTime, byte[] nC);


    /**
     * End-to-end, load RSA public key encrypted symmetric key
     * @param appName app name
     * @param symKeyIndex            ：symmetric key index
     * @param oaepPadding            ：0 is RSA OAEP padding; 1 is RSA PKCS1 padding
     * @param oaepHashAlg            ：-1 not oaep; 0 oaep sha1; 1 oaep sha256
     * @param tr31Flag               ：1 is tr31 header; 0 is no tr31 header
     * @param tr31Header             ：if contain tr31 header,must be data
     * @param symKeyType             ： 1 is single des; 2 is double des; 3 is triple des
     */
    int loadRsaEncryptedSymKey(String appName, int symKeyIndex, int oaepPadding, int oaepHashAlg, int tr31Flag, byte[] tr31Header, int symKeyType, byte[] inputSymKey, int loadAsEncrypted, int keyType, byte[] isoKeyValue, int isoKeyLen, int kcvMode);


    /**
     * rsaId:
     * 0: APP RSA
     * 1: OS RSA
     */
    int rsaEncryptByIndex(String appName, int rsaId, int rsaPaddingMode, byte[] inputData, int inputDatalen, byte[] encResultData, int[] encDataLen, int enTimes);

    /**
     * rsaId:
     * 0: APP RSA
     * 1: OS RSA
     */
    int rsaDecryptByIndex(String appName, int rsaId, int rsaPaddingMode, byte[] inputData, int inputDatalen, byte[] encResultData, int[] encDataLen, int enTimes);

    /**
     * get log data
     *
     * @param appName app name
     * @param dataLen
     */
    int getLog(String appName, int dataLen);

    /**
     * enable print log
     *
     * @param appName app name
     * @param enable
     * @param level
     */
    int enableLog(String appName, int enable, int level);

    /**
     * Check if key exists
     *
     * @param appName app name
     * @param index
     * @param type
     */
    int checkKeyExist(String appName, String index, int type);


    /**
     * enumerate key
     *
     * @param appName   app name
     * @param keyType
     * @param keyLen
     * @param keystatus
     * @param keyIndex
     */
    int enumKey(String appName, int keyType, int keyLen, byte[] keystatus, int[] keyIndex);

    /**
     * delete key
     *
     * @param appName app name
     * @param index   index
     * @param keyType
     */
    int deleteKey(String appName, String index, int keyType);

    /**
     * transmitCmd
     *
     * @param command
     * @param responseData
     */
    int transmitCmd(String packageName, byte[] command, int commandLen, byte[] responseData, int[] responseDataLen, int timeOut);

    /**
     * injectPlainKey
     *
     * @param appName
     * @param packageName
     * @param plainKeyInfo
     */
    int injectPlainKey(String appName, String packageName, IPlainKeyInfo plainKeyInfo);

    /**
     * injectCipherKey
     *
     * @param appName
     * @param packageName
     * @param cipherKeyInfo
     */
    int injectCipherKey(String appName, String packageName, ICipherKeyInfo cipherKeyInfo);

    /**
     * loadTr31KeyByPackageName
     *
     * @param appName
     * @param packageName
     * @param keyIndex
     * @param tr31Data
     * @param tr31Len
     * @param encKeyBlock
     * @param encKeyBlockLen
     * @param mode
     * @param keyAlg
     * @param checkBuffer
     * @param kcvType
     */
    int loadTr31KeyByPackageName(String appName, String packageName, int keyIndex, String tr31Data, byte[] tr31Len, int encKeyBlock, byte[] encKeyBlockLen, int mode, int keyAlg, byte[] checkBuffer, int kcvType);


    /**
     * testAllSpGpio
     *
     * @param spGpio
     */
    public int testAllSpGpio(String spGpio);

    /**
     * WriteSpFlash
     *
     * @param hexdata
     * @param spflashBank
     */
    public int writeSpFlash(String hexdata, int len, byte[] errorReason, int spflashBank);

    /**
     * ReadSpFlash
     *
     * @param HexData
     * @param addressLen
     */
    public int readSpFlash(String HexData, int addressLen, byte[] result, int spflashBank);

    /**
     * 用于dms待机读写spFlash数据,包括id检测
     * HexData
     */
    public int readSpFlashForDms(String HexData, int len, byte[] error_buf, int spflashBank);

    /**
     * 用于dms待机读写spFlash数据,包括id检测
     * HexData
     */
    public int writeSpFlashForDms(String HexData, int len, byte[] error_buf, int spflashBank);

    /**
     * 用于机器非正常开机读取磁条卡信息
     */
    public int readMagCardAfterRfFail(String packageName, MagCardResponse magCardResponse);

    /**
     * 打印条码
     */
    int printData(String appName, byte[] barcodeData);
}

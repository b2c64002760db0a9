/*
 * Forwards every key-management call from the SDK to a remote IKeyManager and maps its status
 * codes onto return values or JalteDexException. Each method fetches the service manager from
 * JalteDexSdk, turns its key-manager binder into an IKeyManager with Stub.asInterface, and makes
 * one remote call. Byte-array methods preallocate an output buffer and a one-element length array
 * as out-parameters. After a zero status they copy only the reported number of bytes into a
 * right-sized array. The injection and key-info methods copy fields between the SDK classes and
 * the AIDL classes, because the remote methods accept only the latter. The only state kept between
 * calls is the singleton and the service-manager reference that getInstance refreshes.
 */
package com.jaltedex.smartpos.Impl;

import android.os.RemoteException;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.service.aidl.keymanager.ICipherKeyInfo;
import com.jaltedex.service.aidl.keymanager.IKeyInfoResponse;
import com.jaltedex.service.aidl.keymanager.IKeyManager;
import com.jaltedex.service.aidl.keymanager.IPlainKeyInfo;
import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.keymanager.CipherKeyInfo;
import com.jaltedex.smartpos.keymanager.KeyInfoResponse;
import com.jaltedex.smartpos.keymanager.KeyManager;
import com.jaltedex.smartpos.keymanager.PlainKeyInfo;

/**
 * Thin client over the remote IKeyManager service. Every call looks up the service manager again
 * and binds the key manager from it. When either one is unavailable, int methods return 7102 and
 * byte-array methods throw JalteDexException(7102). Int methods return -1 when the remote call
 * throws RemoteException.
 */
public class KeyManagerImpl implements KeyManager {
    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static KeyManagerImpl instance = null;
    /**
     * Refreshed on every getInstance call; the instance methods ignore it and fetch their own
     * local reference each time.
     */
    private static IServiceManager iServiceManager = null;

    /**
     * Renders the first srcLen bytes of src as uppercase hex, two characters per byte, so {0x0A,
     * 0xFF} with srcLen 2 gives "0AFF".
     */
    private static String byte2HexStr(byte[] src, int srcLen) {
        int v;
        String stmp;
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array yields null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }

        // srcLen is clamped to the array length, so a reported length larger than the buffer
        // cannot index past it. A zero or negative srcLen skips the loop and returns "".
        if (srcLen > src.length) {
            srcLen = src.length;
        }

        for (int n = 0; n < srcLen; n++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255, giving "ff" and not
            // "ffffffff".
            v = src[n] & 0xFF;
            stmp = Integer.toHexString(v);
            // toHexString drops leading zeros, so a value below 16 such as 0x0A gives "a" and
            // needs a '0' in front to keep two digits per byte.
            if (stmp.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(stmp.toUpperCase());
        }
        return stringBuilder.toString();
    }
    /**
     * Locking on the class means concurrent first calls create only one instance. The
     * service-manager lookup is repeated on every call, so a later call picks up a service that
     * has since become available.
     */
    public static KeyManagerImpl getInstance() {
        synchronized (KeyManagerImpl.class) {
            if (instance == null) {
                instance = new KeyManagerImpl();
            }
            iServiceManager = JalteDexSdk.getServiceManager();
            return instance;
        }
    }

    /**
     * Asks the service whether a key of this type exists at this slot and returns the remote
     * status unchanged.
     */
    @Override
    public int checkKeyExist(int keyType, int keyIndex) {
        // Stays -1 only when the remote call throws, because every other path either returns 7102
        // or overwrites it.
        int ret = -1;
        try {
            // This local shadows the static field, so the lookup reflects the SDK's current
            // service manager and not the one cached by getInstance.
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.checkKeyExist(keyType,keyIndex);
        }catch (RemoteException e) {
                e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same existence check as the two-argument form, also scoped by keyIdentifier; it goes to the
     * remote checkKeyExistEx method.
     */
    @Override
    public int checkKeyExist(String keyIdentifier, int keyType, int keyIndex) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.checkKeyExistEx(keyIdentifier, keyType, keyIndex);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Decrypts inData with the stored key at keyType/keyIndex and returns exactly the bytes the
     * service reports as written.
     */
    @Override
    public byte[] decryptData(int keyType, int keyIndex, int cryptoAlg, byte[] inData, int inDataLen, byte[] iv, int ivLen, int paddingType) throws JalteDexException {
        // The buffer has 16 bytes of headroom over the input, e.g. 32 input bytes get a 48-byte
        // buffer, leaving room for up to one extra 16-byte block.
        byte[] outData = new byte[inDataLen+16];
        // One-element array that the remote call fills with the real output length.
        int[] outDataLen = new int[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            // A non-zero status is thrown as a JalteDexException carrying that code. The catch
            // below handles only RemoteException, so this exception reaches the caller.
            int res = iKeyManager.decryptData(keyType, keyIndex, cryptoAlg, inData, inDataLen, iv, ivLen, paddingType, outData, outDataLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            // Trims the buffer to the reported length; with inDataLen 32 and a reported length of
            // 32, the last 16 preallocated bytes are dropped.
            byte[] realOutData = new byte[outDataLen[0]];
            System.arraycopy(outData, 0, realOutData, 0, outDataLen[0]);
            return realOutData;

        }catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException is caught; every other path has already returned or
        // thrown.
        throw new JalteDexException(-1);
    }

    /**
     * Removes the whole key group through the remote deleteKeyGroup call and returns its status.
     */
    @Override
    public int deleteAllSymKey() {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.deleteKeyGroup();
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Deletes the single key at keyType/keyIndex and returns the remote status.
     */
    @Override
    public int deleteKey(int keyType, int keyIndex) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.deleteKey(keyType, keyIndex);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * DUKPT decryption through the remote X9.24-2017 method. The buffer sizing, trimming and error
     * mapping follow decryptData, except that no key index is passed.
     */
    @Override
    public byte[] dukptDecryptData_X9_24_2017(int keyType, int keyAlg, int cryptoAlg, int encryptionType, byte[] inData, int inDataLen, byte[] iv, int ivLen, int encryptionMode) throws JalteDexException {
        byte[] outData = new byte[inDataLen+16];
        int[] outDataLen = new int[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            int res = iKeyManager.dukptDecryptData_X9_24_2017(keyType, keyAlg, cryptoAlg, encryptionType,
                    inData, inDataLen, iv, ivLen, encryptionMode, outData, outDataLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            byte[] realOutData = new byte[outDataLen[0]];
            System.arraycopy(outData, 0, realOutData, 0, outDataLen[0]);
            return realOutData;

        }catch (RemoteException e) {
            e.printStackTrace();
        }
        throw new JalteDexException(-1);
    }

    /**
     * Encryption counterpart of dukptDecryptData_X9_24_2017, with the same 16-byte headroom and
     * trimming to the reported length.
     */
    @Override
    public byte[] dukptEncryptData_X9_24_2017(int keyType, int keyAlg, int cryptoAlg, int encryptionType, byte[] inData, int inDataLen, byte[] iv, int ivLen, int encryptionMode) throws JalteDexException {
        byte[] outData = new byte[inDataLen+16];
        int[] outDataLen = new int[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            int res = iKeyManager.dukptEncryptData_X9_24_2017(keyType, keyAlg, cryptoAlg, encryptionType,
                     inData, inDataLen, iv, ivLen, encryptionMode, outData, outDataLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            byte[] realOutData = new byte[outDataLen[0]];
            System.arraycopy(outData, 0, realOutData, 0, outDataLen[0]);
            return realOutData;

        }catch (RemoteException e) {
            e.printStackTrace();
        }
        throw new JalteDexException(-1);
    }

    /**
     * Computes a DUKPT MAC over inData. The result buffer is a fixed 16 bytes whatever the input
     * length, and it is trimmed to the length the service reports.
     */
    @Override
    public byte[] dukptGenMac(int keyType, int keyIndex, byte[] inData, int inDataLen, byte[] iv, int ivLen, int macMode) throws JalteDexException {
        byte[] outData = new byte[16];
        int[] outDataLen = new int[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            int res = iKeyManager.dukptGenMac(keyType, keyIndex, inData, inDataLen, iv, ivLen, macMode, outData, outDataLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            byte[] realOutData = new byte[outDataLen[0]];
            System.arraycopy(outData, 0, realOutData, 0, outDataLen[0]);
            return realOutData;

        }catch (RemoteException e) {
            e.printStackTrace();
        }
        throw new JalteDexException(-1);
    }

    /**
     * X9.24-2017 form of dukptGenMac. It takes a key algorithm and MAC algorithm instead of a key
     * index and uses the same fixed 16-byte result buffer.
     */
    @Override
    public byte[] dukptGenMac_X9_24_2017(int keyType, int keyAlg, int algorithm, byte[] inData, int inDataLen, byte[] iv, int ivLen, int genMacMode) throws JalteDexException {
        byte[] outData = new byte[16];
        int[] outDataLen = new int[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            int res = iKeyManager.dukptGenMac_X9_24_2017(keyType, keyAlg,algorithm,inData,inDataLen, iv, ivLen, genMacMode, outData, outDataLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            byte[] realOutData = new byte[outDataLen[0]];
            System.arraycopy(outData, 0, realOutData, 0, outDataLen[0]);
            return realOutData;

        }catch (RemoteException e) {
            e.printStackTrace();
        }
        throw new JalteDexException(-1);
    }

    /**
     * Reads the current KSN for the DUKPT key at keyIndex and returns it as uppercase hex.
     */
    @Override
    public String dukptGetKsn(int keyIndex) throws JalteDexException {
        // The 16-byte buffer caps the result at 32 hex characters, because byte2HexStr clamps the
        // length to it.
        byte[] ksn = new byte[16];
        // The length arrives as a single signed byte. A reported 10 gives 20 hex characters; zero
        // or a negative value gives an empty string.
        byte[] ksnLen = new byte[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }

            int res = iKeyManager.dukptGetKsn(keyIndex, ksn, ksnLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            return byte2HexStr(ksn, ksnLen[0]);
        }catch (RemoteException e) {
            e.printStackTrace();
        }
        throw new JalteDexException(-1);
    }

    /**
     * Asks the service to advance the KSN of the DUKPT key at keyIndex and returns its status.
     */
    @Override
    public int dukptIncreaseKsn(int keyIndex) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.dukptIncreaseKsn(keyIndex);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Mirror of decryptData for encryption: same argument order, 16-byte headroom and trimming to
     * the reported length.
     */
    @Override
    public byte[] encryptData(int keyType, int keyIndex, int cryptoAlg, byte[] inData, int inDataLen, byte[] iv, int ivLen, int paddingType) throws JalteDexException {
        byte[] outData = new byte[inDataLen+16];
        int[] outDataLen = new int[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            int res = iKeyManager.encryptData(keyType, keyIndex, cryptoAlg, inData, inDataLen, iv, ivLen, paddingType, outData, outDataLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            byte[] realOutData = new byte[outDataLen[0]];
            System.arraycopy(outData, 0, realOutData, 0, outDataLen[0]);
            return realOutData;

        }catch (RemoteException e) {
            e.printStackTrace();
        }
        throw new JalteDexException(-1);
    }

    /**
     * Computes a MAC with the stored key. Like dukptGenMac, it uses a fixed 16-byte result buffer
     * whatever the input length.
     */
    @Override
    public byte[] genMac(int keyType, int keyIndex, byte[] inData, int inDataLen, byte[] iv, int ivLen, int macMode) throws JalteDexException {
        byte[] outData = new byte[16];
        int[] outDataLen = new int[1];
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            int res = iKeyManager.genMac(keyType, keyIndex, inData, inDataLen, iv, ivLen, macMode, outData, outDataLen);
            if (res != 0) {
                throw new JalteDexException(res);
            }
            byte[] realOutData = new byte[outDataLen[0]];
            System.arraycopy(outData, 0, realOutData, 0, outDataLen[0]);
            return realOutData;

        }catch (RemoteException e) {
            e.printStackTrace();
        }
        throw new JalteDexException(-1);
    }

    /**
     * Fills the caller's response from the remote key info. The response is only touched when the
     * remote call completes, so on 7102 or a RemoteException it keeps its previous contents.
     */
    @Override
    public int getKeyInfo(int keyType, int keyIndex, int keyAlg, KeyInfoResponse response) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }

            // The remote call fills this AIDL object, whose fields are then copied into the
            // SDK-level response.
            IKeyInfoResponse iKeyInfoResponse = new IKeyInfoResponse();
            ret = iKeyManager.getKeyInfo(keyType, keyIndex, keyAlg, iKeyInfoResponse);
            // Only a zero status copies the algorithm, length and KCV and marks the key as
            // present. Any non-zero status just marks it absent and is still returned to the
            // caller.
            if (ret == 0) {
                response.setAlgType(iKeyInfoResponse.getAlgType());
                response.setKeyLen(iKeyInfoResponse.getKeyLen());
                response.setKcv(iKeyInfoResponse.getKcv());
                response.setExist(true);
            }else{
                response.setExist(false);
            }

        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the reference number stored for keyIdentifier, or an error encoded as a string.
     */
    @Override
    public String getReferenceNo(String keyIdentifier) {
        // Stays empty only when the remote call throws, so an empty result signals a
        // RemoteException and not a status code.
        String ret = "";
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                // Unlike the int methods, the unavailable case comes back as the text "7102",
                // which callers must tell apart from a real reference number.
                return "7102";
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return "7102";
            }
            ret = iKeyManager.getReferenceNo(keyIdentifier);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sends KsnLen bytes of KsnBuffer as the KSN for the key at keyIndex and returns the remote
     * status.
     */
    @Override
    public int importKsn(int keyIndex, byte[] KsnBuffer, int KsnLen) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.importKsn(keyIndex, KsnBuffer, KsnLen);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Injects an encrypted key by copying the SDK object into the AIDL type the remote method
     * accepts.
     */
    @Override
    public int injectCipherKey(CipherKeyInfo cipherKeyInfo) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }

            // Copies all nine fields, including which protection key (by type and index) is used
            // to unwrap the value. A field added to CipherKeyInfo must also be copied here, or it
            // never reaches the service.
            ICipherKeyInfo iCipherKeyInfo = new ICipherKeyInfo();
            iCipherKeyInfo.setIksn(cipherKeyInfo.getIksn());
            iCipherKeyInfo.setKeyType(cipherKeyInfo.getKeyType());
            iCipherKeyInfo.setKcvType(cipherKeyInfo.getKcvType());
            iCipherKeyInfo.setKeyAlg(cipherKeyInfo.getKeyAlg());
            iCipherKeyInfo.setKeyIndex(cipherKeyInfo.getKeyIndex());
            iCipherKeyInfo.setKcv(cipherKeyInfo.getKcv());
            iCipherKeyInfo.setCipherKeyValue(cipherKeyInfo.getCipherKeyValue());
            iCipherKeyInfo.setIndexProtectionKey(cipherKeyInfo.getIndexProtectionKey());
            iCipherKeyInfo.setTypeProtectionKey(cipherKeyInfo.getTypeProtectionKey());

            ret = iKeyManager.injectCipherKey(iCipherKeyInfo);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Injects a clear key by copying the SDK object field by field into the AIDL type the remote
     * method accepts.
     */
    @Override
    public int injectPlainKey(PlainKeyInfo plainKeyInfo) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }

            // Seven fields are copied; unlike the cipher path there are no protection-key fields,
            // since the key value is sent in the clear.
            IPlainKeyInfo iPlainKeyInfo = new IPlainKeyInfo();
            iPlainKeyInfo.setIksn(plainKeyInfo.getIksn());
            iPlainKeyInfo.setKeyType(plainKeyInfo.getKeyType());
            iPlainKeyInfo.setKcvType(plainKeyInfo.getKcvType());
            iPlainKeyInfo.setKeyAlg(plainKeyInfo.getKeyAlg());
            iPlainKeyInfo.setKeyIndex(plainKeyInfo.getKeyIndex());
            iPlainKeyInfo.setKeyValue(plainKeyInfo.getKeyValue());
            iPlainKeyInfo.setKcv(plainKeyInfo.getKcv());

            ret = iKeyManager.injectPlainKey(iPlainKeyInfo);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Loads a TR-31 key block into keyIndex and returns the remote status.
     */
    @Override
    public int loadTr31KeyByIndex(int keySrc , int keyIndex, int usage , byte[] tr31Blk, int tr31BlkLen,
                                   byte[] krdpPrvKeyRmd, int krdpPrvKeyRmdLen, int ivLen, byte[] smIksn ,int iksnLen){
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            // Every argument, including the buffers and their lengths, is passed through
            // unchanged, so the lengths are checked only on the service side, if at all.
            ret = iKeyManager.loadTr31KeyByIndex(keySrc , keyIndex, usage,tr31Blk,tr31BlkLen,
                    krdpPrvKeyRmd,krdpPrvKeyRmdLen,ivLen,smIksn,iksnLen);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sets the key-group identifier through the remote setKeyGroupIdentifier call and signals
     * every failure by throwing, since the method returns nothing.
     */
    @Override
    public void setKeySetIdentifier(String referenceNum) throws JalteDexException {
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                throw new JalteDexException(7102);
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                throw new JalteDexException(7102);
            }
            int res = iKeyManager.setKeyGroupIdentifier(referenceNum);
            if (res != 0) {
                throw new JalteDexException(res);
            }

        }catch (RemoteException e) {
            e.printStackTrace();
            // Rethrown inside the catch because a void method has no status to return, so a
            // RemoteException becomes JalteDexException(-1).
            throw new JalteDexException(-1);
        }
    }

    /**
     * Sends keyIdentifier to the remote setReferenceNo call and returns its status.
     */
    @Override
    public int setReferenceNo(String keyIdentifier) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.setReferenceNo(keyIdentifier);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Stores referenceNo against keyIdentifier in one remote call and returns its status.
     */
    @Override
    public int setReferenceNoWithIdentifier(String keyIdentifier, String referenceNo) {
        int ret = -1;
        try {
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;
            }

            IKeyManager iKeyManager = IKeyManager.Stub.asInterface(iServiceManager.getKeyManager());
            if (iKeyManager == null) {
                return 7102;
            }
            ret = iKeyManager.setReferenceNoWithIdentifier(keyIdentifier,referenceNo);
        }catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }
}

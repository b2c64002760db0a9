package com.jaltedex.service.aidl.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.MiscUtils;

/**
 * Every method can throw RemoteException when the binder call fails. The int results are passed
 * from the service implementation to the caller unchanged: neither Stub nor Proxy inspects them,
 * so their meaning is set entirely by the implementation behind the Stub.
 */
public interface IKeyManager extends IInterface {
    /**
     * The identifier string is written with writeString and read with readString as transaction 1,
     * and the call returns only an int. Neither side interprets the value.
     */
    int setKeyGroupIdentifier(String identifier) throws RemoteException;

    /**
     * output and outLen are out-parameters. The Proxy sends only their lengths, or -1 for a null
     * array, and afterwards overwrites their contents with the service's reply, so anything the
     * caller placed in them beforehand never reaches the service. ivLen and inLen travel as
     * separate ints and are not compared with iv.length or input.length on either side of the
     * binder.
     */
    int encryptData(int index, int keyType, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException;

    /**
     * Has the same parameter list and wire layout as encryptData but uses transaction code 3. Each
     * method has its own read and write sequence, so a change to one layout does not carry over to
     * the other.
     */
    int decryptData(int index, int keyType, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException;

    /**
     * Unlike encryptData, input and inLen come before iv and ivLen, both in the signature and on
     * the wire. Both pairs are a byte array followed by an int, so swapping them at a call site
     * still compiles and silently passes the wrong buffer.
     */
    int genMac(int keyIndex, int keyType, byte[] input, int inLen, byte[] iv, int ivLen, int macAlg, byte[] output, int[] outLen) throws RemoteException;

    /**
     * The first argument selects a KSN register instead of a key index, and keyUsage comes before
     * keyType, which is the reverse of encryptData. The output and outLen out-parameters follow
     * the same length-only convention.
     */
    int dukptEncryptData(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException;

    /**
     * Mirrors dukptEncryptData field for field on the wire, under transaction code 6.
     */
    int dukptDecryptData(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException;

    /**
     * Has no keyType parameter, unlike its X9_24_2017 counterpart. The Stub therefore reads one
     * fewer int between keyUsage and iv.
     */
    int dukptGenMac(int ksnRegIndex, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int macAlg, byte[] output, int[] outLen) throws RemoteException;

    /**
     * Adds a mode int between keyType and iv compared with dukptEncryptData. The Stub's case 8
     * reads it in that same position.
     */
    int dukptEncryptData_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, int mode, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException;

    /**
     * Same layout as dukptEncryptData_X9_24_2017, including mode, under transaction code 9.
     */
    int dukptDecryptData_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, int mode, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException;

    /**
     * Takes a keyType but no mode, so its wire layout matches dukptEncryptData with macAlg in
     * place of paddingMode, not the other X9_24_2017 methods.
     */
    int dukptGenMac_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int macAlg, byte[] output, int[] outLen) throws RemoteException;

    /**
     * ksn and cntBits are both byte-array out-parameters. Only their lengths are sent, and the
     * service's arrays are written back with plain writeByteArray calls instead of through
     * MiscUtils.writeReply.
     */
    int dukptGetKsn(int ksnRegIndex, byte[] ksn, byte[] cntBits) throws RemoteException;

    /**
     * Sends only the register index and returns an int. The Stub passes data.readInt() straight
     * into the call.
     */
    int dukptIncreaseKsn(int ksnRegIndex) throws RemoteException;

    /**
     * response is an out-parameter whose existing contents are never sent. The Stub builds its own
     * empty IKeyInfoResponse, and the Proxy fills the caller's object from the reply with
     * readFromParcel, so the caller must pass a non-null instance.
     */
    int getKeyInfo(int index, int keyType, int keyUsage, IKeyInfoResponse response) throws RemoteException;

    /**
     * keyInfo travels in one direction only: a presence flag followed by the parcelable's own
     * fields. Only the int result comes back, so changes the service makes to its copy are not
     * visible to the caller.
     */
    int injectPlainKey(IPlainKeyInfo keyInfo) throws RemoteException;

    /**
     * Uses the same presence-flag encoding as injectPlainKey, with ICipherKeyInfo.CREATOR
     * rebuilding the object on the service side.
     */
    int injectCipherKey(ICipherKeyInfo keyInfo) throws RemoteException;

    /**
     * Both arguments are plain ints. The Proxy body for this method orders its fallback check
     * differently from the others but reaches the same decision.
     */
    int checkKeyExist(int index, int keyType) throws RemoteException;

    int deleteKey(int index, int keyType) throws RemoteException;

    int deleteAllSymKey() throws RemoteException;

    int deleteKeyGroup() throws RemoteException;

    int initRsaKey() throws RemoteException;

    /**
     * paddingMode is the last parameter and is written after the two out-array lengths. The Stub
     * reads it last, inside the call expression, after allocating output and outLen.
     */
    int rsaEncryptByIndex(int keyIndex, int keyType, byte[] input, int inLen, byte[] output, int[] outLen, int paddingMode) throws RemoteException;

    /**
     * Same layout and padding-last ordering as rsaEncryptByIndex, under transaction code 22.
     */
    int rsaDecryptByIndex(int keyIndex, int keyType, byte[] input, int inLen, byte[] output, int[] outLen, int paddingMode) throws RemoteException;

    /**
     * Every argument is an input: three byte arrays, keyBlock, decryptKey and keyCheckValue, each
     * sent whole and followed by its own length int, with keyVerify placed between the second and
     * third. Only the int result comes back.
     */
    int loadTr31KeyByIndex(int index, int keyType, int keyUsage, byte[] keyBlock, int keyBlockLen, byte[] decryptKey, int decryptKeyLen, int keyVerify, byte[] keyCheckValue, int kcvLen) throws RemoteException;

    /**
     * rsaPubKey and keyLen are out-parameters, so the caller sizes rsaPubKey in advance. The Stub
     * allocates exactly the length the Proxy sends.
     */
    int genRsaKeyPair(int keyIndex, int keyBits, int exponentE, byte[] rsaPubKey, int[] keyLen) throws RemoteException;

    /**
     * The key bytes are sent whole, and keyLen travels as a separate int that is not checked
     * against key.length here.
     */
    int loadRsaPubKey(int keyIndex, int keyType, byte[] key, int keyLen) throws RemoteException;

    /**
     * keyInfo and keyLen are out-parameters, sized by the caller and filled from the reply.
     */
    int getRsaKeyInfoByIndex(int keyIndex, int keyType, byte[] keyInfo, int[] keyLen) throws RemoteException;

    /**
     * Has three out-parameters. The Stub writes them back directly, in the order modulus,
     * modulusLen, pubExponentLen, which is the order the Proxy reads them.
     */
    int getRsaPubKey(int keyIndex, int keyType, byte[] modulus, int[] modulusLen, int[] pubExponentLen) throws RemoteException;

    /**
     * An input-only call: the register index, the KSN bytes, then cntBitsNum as a plain int.
     */
    int importKsn(int ksnRegIndex, byte[] ksnData, int cntBitsNum) throws RemoteException;

    /**
     * The byte array is written before the operation int, and the Stub reads them in that order
     * inside the call expression.
     */
    int keySystemOperation(byte[] vin, int operation) throws RemoteException;

    /**
     * The string is the first field on the wire, followed by index and keyType.
     */
    int checkKeyExistEx(String keyIdentifier, int index, int keyType) throws RemoteException;

    int setReferenceNo(String referenceNo) throws RemoteException;

    /**
     * Two strings are sent in parameter order. The Stub reads them positionally, so swapping the
     * arguments at a call site would not be detected.
     */
    int setReferenceNoWithIdentifier(String referenceNo, String identifier) throws RemoteException;

    /**
     * The only method with a String result. The Default implementation returns null for it.
     */
    String getReferenceNo(String identifier) throws RemoteException;

    /**
     * Service-side base class. A concrete service subclasses it and implements the interface
     * methods, and incoming binder calls reach those methods through onTransact. Because Stub is
     * its own IBinder, passing an instance across processes hands the remote side a reference that
     * Proxy can wrap.
     */
    public abstract static class Stub extends Binder implements IKeyManager {
        /**
         * Interface token that each Proxy call writes first and each Stub case checks first. The
         * methods in this class use the same text as a literal, so every copy has to match for
         * calls to be accepted.
         */
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.keymanager.IKeyManager";
        /**
         * Wire codes 1 through 33, one per interface method in declaration order. onTransact
         * switches on the same numbers written as literals, and each Proxy method passes its
         * literal to transact, so renumbering means changing the constant, the case label and the
         * Proxy call together.
         */
        public static final int TRANSACTION_setKeyGroupIdentifier = 1;
        public static final int TRANSACTION_encryptData = 2;
        public static final int TRANSACTION_decryptData = 3;
        public static final int TRANSACTION_genMac = 4;
        public static final int TRANSACTION_dukptEncryptData = 5;
        public static final int TRANSACTION_dukptDecryptData = 6;
        public static final int TRANSACTION_dukptGenMac = 7;
        public static final int TRANSACTION_dukptEncryptData_X9_24_2017 = 8;
        public static final int TRANSACTION_dukptDecryptData_X9_24_2017 = 9;
        public static final int TRANSACTION_dukptGenMac_X9_24_2017 = 10;
        public static final int TRANSACTION_dukptGetKsn = 11;
        public static final int TRANSACTION_dukptIncreaseKsn = 12;
        public static final int TRANSACTION_getKeyInfo = 13;
        public static final int TRANSACTION_injectPlainKey = 14;
        public static final int TRANSACTION_injectCipherKey = 15;
        public static final int TRANSACTION_checkKeyExist = 16;
        public static final int TRANSACTION_deleteKey = 17;
        public static final int TRANSACTION_deleteAllSymKey = 18;
        public static final int TRANSACTION_deleteKeyGroup = 19;
        public static final int TRANSACTION_initRsaKey = 20;
        public static final int TRANSACTION_rsaEncryptByIndex = 21;
        public static final int TRANSACTION_rsaDecryptByIndex = 22;
        public static final int TRANSACTION_loadTr31KeyByIndex = 23;
        public static final int TRANSACTION_genRsaKeyPair = 24;
        public static final int TRANSACTION_loadRsaPubKey = 25;
        public static final int TRANSACTION_getRsaKeyInfoByIndex = 26;
        public static final int TRANSACTION_getRsaPubKey = 27;
        public static final int TRANSACTION_importKsn = 28;
        public static final int TRANSACTION_keySystemOperation = 29;
        public static final int TRANSACTION_checkKeyExistEx = 30;
        public static final int TRANSACTION_setReferenceNo = 31;
        public static final int TRANSACTION_setReferenceNoWithIdentifier = 32;
        public static final int TRANSACTION_getReferenceNo = 33;

        /**
         * attachInterface records this object under the descriptor, so a later queryLocalInterface
         * on this binder within the same process returns the Stub itself instead of null.
         */
        public Stub() {
            this.attachInterface(this, "com.jaltedex.service.aidl.keymanager.IKeyManager");
        }

        /**
         * Turns a raw IBinder into an IKeyManager. A null binder yields null. If the binder
         * belongs to this process, the local object comes back and calls skip parceling
         * altogether; otherwise a new Proxy is created for each call of this method.
         */
        public static IKeyManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                // The instanceof test guards against a local interface registered under the same
                // descriptor that does not implement IKeyManager. In that case the binder is
                // wrapped in a Proxy instead of being cast.
                return iin != null && iin instanceof IKeyManager ? (IKeyManager) iin : new IKeyManager.Stub.Proxy(binder);
            }
        }

        /**
         * Returns the fallback shared by every Proxy in the process, or null if none was
         * registered.
         */
        public static IKeyManager getDefaultImpl() {
            return IKeyManager.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation. A second call, or a call with null,
         * returns false and leaves the stored value as it is, and no method here clears it.
         */
        public static boolean setDefaultImpl(IKeyManager impl) {
            if (IKeyManager.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IKeyManager.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder that the platform delivers transactions to.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // enforceInterface consumes the token the Proxy wrote with writeInterfaceToken
                    // and rejects the call if it names a different interface. It must run before
                    // any argument is read, or every later read would be shifted by one field.
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int result = this.setKeyGroupIdentifier(data.readString());
                    // The no-exception header must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The ten reads follow the Proxy's write order: index, keyType, keyUsage, iv,
                    // ivLen, input, inLen, paddingMode, then the two out-array lengths. Moving any
                    // read without changing the Proxy would hand every later field to the wrong
                    // parameter.
                    int index = data.readInt();
                    int keyType = data.readInt();
                    int keyUsage = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int paddingMode = data.readInt();
                    // This int is the length of the caller's output array, not data. A proxy
                    // holding byte[16] sends 16, so the service receives a new zero-filled
                    // byte[16]. A null array arrives as -1, and any negative length leads to
                    // passing null.
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    // Same length convention for outLen: a caller with int[1] yields a fresh
                    // int[1] here, and -1 yields null.
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    // The implementation runs during argument evaluation, before writeReply is
                    // entered, so output and outLen already hold their results when they are
                    // handed over. The Proxy reads the exception header, the int result, the byte
                    // array and then the int array, so the reply has to carry them in that order.
                    MiscUtils.writeReply(reply,
                            this.encryptData(index, keyType, keyUsage, iv, ivLen, input, inLen, paddingMode, output, outLen),
                            output, outLen);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int index = data.readInt();
                    int keyType = data.readInt();
                    int keyUsage = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int paddingMode = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    // Decrypt path, identical in structure to case 2. Only the method called
                    // differs.
                    MiscUtils.writeReply(reply,
                            this.decryptData(index, keyType, keyUsage, iv, ivLen, input, inLen, paddingMode, output, outLen),
                            output, outLen);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Reads input and inLen before iv and ivLen, matching genMac's signature,
                    // which is the opposite of the encrypt and decrypt cases.
                    int keyIndex = data.readInt();
                    int keyType = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    int macAlg = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.genMac(keyIndex, keyType, input, inLen, iv, ivLen, macAlg, output, outLen),
                            output, outLen);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The DUKPT cases read keyUsage before keyType, as the Proxy writes them for
                    // dukptEncryptData.
                    int ksnRegIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int keyType = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int paddingMode = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.dukptEncryptData(ksnRegIndex, keyUsage, keyType, iv, ivLen, input, inLen, paddingMode, output, outLen),
                            output, outLen);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Decrypt counterpart of case 5, with the same read order.
                    int ksnRegIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int keyType = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int paddingMode = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.dukptDecryptData(ksnRegIndex, keyUsage, keyType, iv, ivLen, input, inLen, paddingMode, output, outLen),
                            output, outLen);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // No keyType is read here: iv follows keyUsage directly, as dukptGenMac's
                    // Proxy writes it.
                    int ksnRegIndex = data.readInt();
                    int keyUsage = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int macAlg = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.dukptGenMac(ksnRegIndex, keyUsage, iv, ivLen, input, inLen, macAlg, output, outLen),
                            output, outLen);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int ksnRegIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int keyType = data.readInt();
                    // mode is read between keyType and iv, the only extra field compared with case
                    // 5.
                    int mode = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int paddingMode = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.dukptEncryptData_X9_24_2017(ksnRegIndex, keyUsage, keyType, mode, iv, ivLen, input, inLen, paddingMode, output, outLen),
                            output, outLen);
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int ksnRegIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int keyType = data.readInt();
                    // Same mode position as case 8, for the decrypt variant.
                    int mode = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int paddingMode = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.dukptDecryptData_X9_24_2017(ksnRegIndex, keyUsage, keyType, mode, iv, ivLen, input, inLen, paddingMode, output, outLen),
                            output, outLen);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Reads keyType but no mode before iv, matching dukptGenMac_X9_24_2017.
                    int ksnRegIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int keyType = data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int macAlg = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.dukptGenMac_X9_24_2017(ksnRegIndex, keyUsage, keyType, iv, ivLen, input, inLen, macAlg, output, outLen),
                            output, outLen);
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int ksnRegIndex = data.readInt();
                    // Only the size of the caller's ksn array arrives. A negative size means the
                    // caller passed null, so the implementation receives null.
                    int ksnSize = data.readInt();
                    byte[] ksn;
                    if (ksnSize < 0) {
                        ksn = null;
                    } else {
                        ksn = new byte[ksnSize];
                    }
                    int cntBitsSize = data.readInt();
                    // Same length rule for cntBits, written with a pre-null and a conditional
                    // allocation instead of an if/else.
                    byte[] cntBits = null;
                    if (cntBitsSize >= 0) {
                        cntBits = new byte[cntBitsSize];
                    }
                    int result = this.dukptGetKsn(ksnRegIndex, ksn, cntBits);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // ksn and cntBits are written back in the order the Proxy reads them, after
                    // the result int.
                    reply.writeByteArray(ksn);
                    reply.writeByteArray(cntBits);
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The register index is read inline and passed straight through.
                    int result = this.dukptIncreaseKsn(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int index = data.readInt();
                    int keyType = data.readInt();
                    int keyUsage = data.readInt();
                    // A new, empty response object is filled by the implementation. Nothing from
                    // the caller's response was sent, so the service only sees what it writes
                    // itself.
                    IKeyInfoResponse response = new IKeyInfoResponse();
                    int result = this.getKeyInfo(index, keyType, keyUsage, response);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The 1 is the presence flag the Proxy tests before reading the response. This
                    // case writes it on every call, so the Proxy always reads the response after
                    // the result.
                    reply.writeInt(1);
                    // The response fields follow the flag with flags value 1. The Proxy's
                    // readFromParcel must consume them in the order writeToParcel emits them.
                    response.writeToParcel(reply, 1);
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    IPlainKeyInfo plainKeyInfo;
                    // A nonzero int means the Proxy wrote a parcelable after it. Zero means it
                    // sent null and nothing follows, so CREATOR is not invoked.
                    if (data.readInt() != 0) {
                        plainKeyInfo = IPlainKeyInfo.CREATOR.createFromParcel(data);
                    } else {
                        plainKeyInfo = null;
                    }

                    int result = this.injectPlainKey(plainKeyInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    ICipherKeyInfo cipherKeyInfo;
                    // Same presence-flag decoding as case 14, using the ICipherKeyInfo creator.
                    if (data.readInt() != 0) {
                        cipherKeyInfo = ICipherKeyInfo.CREATOR.createFromParcel(data);
                    } else {
                        cipherKeyInfo = null;
                    }

                    int result = this.injectCipherKey(cipherKeyInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int index = data.readInt();
                    int keyType = data.readInt();
                    // Two plain ints are passed in, and only the int result is returned.
                    int result = this.checkKeyExist(index, keyType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int index = data.readInt();
                    int keyType = data.readInt();
                    // Same two-int layout as case 16, dispatched to deleteKey.
                    int result = this.deleteKey(index, keyType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Takes no arguments beyond the interface token.
                    int result = this.deleteAllSymKey();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Takes no arguments beyond the interface token.
                    int result = this.deleteKeyGroup();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Takes no arguments beyond the interface token.
                    int result = this.initRsaKey();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int keyIndex = data.readInt();
                    int keyType = data.readInt();
                    // RSA cases read keyIndex, keyType, input and inLen, then the two out-array
                    // lengths.
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.rsaEncryptByIndex(keyIndex, keyType, input, inLen, output, outLen, data.readInt()),
                            output, outLen);
                    return true;
                }
                case 22: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int keyIndex = data.readInt();
                    int keyType = data.readInt();
                    byte[] input = data.createByteArray();
                    int inLen = data.readInt();
                    int outputSize = data.readInt();
                    byte[] output;
                    if (outputSize < 0) {
                        output = null;
                    } else {
                        output = new byte[outputSize];
                    }
                    int outLenSize = data.readInt();
                    int[] outLen = outLenSize >= 0 ? new int[outLenSize] : null;
                    MiscUtils.writeReply(reply,
                            this.rsaDecryptByIndex(keyIndex, keyType, input, inLen, output, outLen, data.readInt()),
                            output, outLen);
                    return true;
                }
                case 23: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int index = data.readInt();
                    int keyType = data.readInt();
                    int keyUsage = data.readInt();
                    // keyBlock, decryptKey and keyCheckValue arrive as whole arrays, each followed
                    // by the length int the caller supplied. These lengths are passed on
                    // unchecked.
                    byte[] keyBlock = data.createByteArray();
                    int keyBlockLen = data.readInt();
                    byte[] decryptKey = data.createByteArray();
                    int decryptKeyLen = data.readInt();
                    int keyVerify = data.readInt();
                    byte[] keyCheckValue = data.createByteArray();
                    int kcvLen = data.readInt();
                    int result = this.loadTr31KeyByIndex(index, keyType, keyUsage, keyBlock, keyBlockLen, decryptKey, decryptKeyLen, keyVerify, keyCheckValue, kcvLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 24: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int keyIndex = data.readInt();
                    int keyBits = data.readInt();
                    int exponentE = data.readInt();
                    // rsaPubKey and keyLen follow the out-array convention: sizes from the caller,
                    // fresh arrays here, filled contents returned through writeReply.
                    int rsaPubKeySize = data.readInt();
                    byte[] rsaPubKey;
                    if (rsaPubKeySize < 0) {
                        rsaPubKey = null;
                    } else {
                        rsaPubKey = new byte[rsaPubKeySize];
                    }
                    int keyLenSize = data.readInt();
                    int[] keyLen = keyLenSize >= 0 ? new int[keyLenSize] : null;
                    MiscUtils.writeReply(reply, this.genRsaKeyPair(keyIndex, keyBits, exponentE, rsaPubKey, keyLen), rsaPubKey, keyLen);
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // All four arguments are read inline. Java's left-to-right argument evaluation
                    // makes the reads happen in the order keyIndex, keyType, key, keyLen, which is
                    // the Proxy's write order.
                    int result = this.loadRsaPubKey(data.readInt(), data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 26: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int keyIndex = data.readInt();
                    int keyType = data.readInt();
                    // keyInfo and keyLen are out-arrays sized by the caller, with a negative size
                    // giving null.
                    int keyInfoSize = data.readInt();
                    byte[] keyInfo;
                    if (keyInfoSize < 0) {
                        keyInfo = null;
                    } else {
                        keyInfo = new byte[keyInfoSize];
                    }
                    int keyLenSize = data.readInt();
                    int[] keyLen = null;
                    if (keyLenSize >= 0) {
                        keyLen = new int[keyLenSize];
                    }
                    MiscUtils.writeReply(reply, this.getRsaKeyInfoByIndex(keyIndex, keyType, keyInfo, keyLen), keyInfo, keyLen);
                    return true;
                }
                case 27: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    int keyIndex = data.readInt();
                    int keyType = data.readInt();
                    // Three out-parameters are allocated from three lengths sent in the order
                    // modulus, modulusLen, pubExponentLen.
                    int modulusSize = data.readInt();
                    byte[] modulus;
                    if (modulusSize < 0) {
                        modulus = null;
                    } else {
                        modulus = new byte[modulusSize];
                    }

                    int modulusLenSize = data.readInt();
                    int[] modulusLen;
                    if (modulusLenSize < 0) {
                        modulusLen = null;
                    } else {
                        modulusLen = new int[modulusLenSize];
                    }

                    int pubExponentLenSize = data.readInt();
                    int[] pubExponentLen = pubExponentLenSize >= 0 ? new int[pubExponentLenSize] : null;

                    int result = this.getRsaPubKey(keyIndex, keyType, modulus, modulusLen, pubExponentLen);
                    // The reply is written directly instead of through MiscUtils.writeReply
                    // because there are three arrays. The byte array comes first and then the two
                    // int arrays, in the order the Proxy reads them.
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(modulus);
                    reply.writeIntArray(modulusLen);
                    reply.writeIntArray(pubExponentLen);
                    return true;
                }
                case 28: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Inline reads, evaluated left to right: register index, KSN bytes, then
                    // cntBitsNum.
                    int result = this.importKsn(data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 29: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The byte array is read before the operation int, matching the Proxy.
                    int result = this.keySystemOperation(data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 30: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The string is read first, then index and keyType, the order in which
                    // checkKeyExistEx writes them.
                    String keyIdentifier = data.readString();
                    int index = data.readInt();
                    int keyType = data.readInt();
                    int result = this.checkKeyExistEx(keyIdentifier, index, keyType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 31: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // A single string in, an int out.
                    int result = this.setReferenceNo(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 32: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The first readString becomes referenceNo and the second becomes identifier,
                    // following the Proxy's write order.
                    int result = this.setReferenceNoWithIdentifier(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 33: {
                    data.enforceInterface("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    String result = this.getReferenceNo(data.readString());
                    reply.writeNoException();
                    // The result is written as a string, so the Proxy must read it with
                    // readString, not readInt.
                    reply.writeString(result);
                    return true;
                }
                // This code carries no interface token. The reply is just the descriptor string,
                // written with no exception header, and the case returns true.
                case 1598968902:
                    reply.writeString("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    return true;
                default:
                    // Unknown codes fall through to Binder, which handles the codes it knows
                    // itself and returns false for the rest. A false result is what makes a Proxy
                    // switch to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that marshals each call into a Parcel and sends it to
         * mRemote. It holds no state besides the binder, so each call is independent of earlier
         * calls.
         */
        public static class Proxy implements IKeyManager {
            /**
             * Shared by all Proxy instances in the process. It is written through
             * Stub.setDefaultImpl and read on every call whose transact returns false.
             */
            public static IKeyManager sDefaultImpl;
            /**
             * The binder for the remote Stub, given once at construction and used for every
             * transaction.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object, so passing the proxy on
                // across a binder hands over the original service reference.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                // The same token written at the start of every request.
                return "com.jaltedex.service.aidl.keymanager.IKeyManager";
            }

            @Override
            public int setKeyGroupIdentifier(String identifier) throws RemoteException {
                // Both parcels come from the platform's pool and go back to it in the finally
                // block, including on the early-return and exception paths. Neither may be used
                // after recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    data.writeString(identifier);
                    // Flag 0 makes this a two-way call that blocks until the Stub has filled
                    // reply. The boolean is false when the remote side does not handle the code.
                    boolean _status = this.mRemote.transact(1, data, reply, 0);
                    // The registered default is used only when transact returns false. The early
                    // return still runs the finally block, so both parcels are recycled. When no
                    // default is set, the reply is read as usual.
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().setKeyGroupIdentifier(identifier);
                        return _result;
                    }

                    // readException rethrows an exception that the remote side reported before any
                    // result is read. Otherwise it consumes the header the Stub wrote.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int encryptData(int index, int keyType, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    // The interface token goes first, and the argument order that follows must
                    // match case 2 in onTransact exactly.
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(index);
                    _data.writeInt(keyType);
                    _data.writeInt(keyUsage);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(paddingMode);
                    // Only the array's length is sent, or -1 for null. The Stub rebuilds an array
                    // of that length, so the service never sees the bytes already in output.
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    // Transaction code 2 routes this request to the encryptData case in
                    // onTransact.
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().encryptData(index, keyType, keyUsage, iv, ivLen, input, inLen, paddingMode, output, outLen);
                        return _result;
                    }

                    // Reads occur in the order the Stub's reply was written: exception header, int
                    // result, byte array, int array.
                    _reply.readException();
                    _result = _reply.readInt();
                    // readByteArray copies the returned bytes into the caller's output array in
                    // place. Because the service array was allocated with the caller's length, the
                    // lengths line up, and the caller sees the result through its own reference.
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int decryptData(int index, int keyType, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(index);
                    _data.writeInt(keyType);
                    _data.writeInt(keyUsage);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(paddingMode);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    // Sent under transaction code 3. Everything before and after follows
                    // encryptData.
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().decryptData(index, keyType, keyUsage, iv, ivLen, input, inLen, paddingMode, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int genMac(int keyIndex, int keyType, byte[] input, int inLen, byte[] iv, int ivLen, int macAlg, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyType);
                    // input and inLen are written before iv and ivLen, and case 4 reads them in
                    // that order.
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeInt(macAlg);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().genMac(keyIndex, keyType, input, inLen, iv, ivLen, macAlg, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptEncryptData(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The DUKPT layout starts with the register index, then keyUsage, then
                    // keyType.
                    _data.writeInt(ksnRegIndex);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyType);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(paddingMode);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptEncryptData(ksnRegIndex, keyUsage, keyType, iv, ivLen, input, inLen, paddingMode, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptDecryptData(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(ksnRegIndex);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyType);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(paddingMode);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    // Uses code 6. The DUKPT decrypt fields match dukptEncryptData.
                    boolean _status = this.mRemote.transact(6, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptDecryptData(ksnRegIndex, keyUsage, keyType, iv, ivLen, input, inLen, paddingMode, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptGenMac(int ksnRegIndex, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int macAlg, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // No keyType is written here, so case 7 reads iv right after keyUsage.
                    _data.writeInt(ksnRegIndex);
                    _data.writeInt(keyUsage);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(macAlg);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    boolean _status = this.mRemote.transact(7, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptGenMac(ksnRegIndex, keyUsage, iv, ivLen, input, inLen, macAlg, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptEncryptData_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, int mode, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(ksnRegIndex);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyType);
                    // mode is the only field that differs from dukptEncryptData's layout. It sits
                    // between keyType and iv.
                    _data.writeInt(mode);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(paddingMode);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    boolean _status = this.mRemote.transact(8, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptEncryptData_X9_24_2017(ksnRegIndex, keyUsage, keyType, mode, iv, ivLen, input, inLen, paddingMode, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptDecryptData_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, int mode, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(ksnRegIndex);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyType);
                    // Same mode placement as the encrypt variant, sent under code 9.
                    _data.writeInt(mode);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(paddingMode);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    boolean _status = this.mRemote.transact(9, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptDecryptData_X9_24_2017(ksnRegIndex, keyUsage, keyType, mode, iv, ivLen, input, inLen, paddingMode, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptGenMac_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int macAlg, byte[] output, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(ksnRegIndex);
                    _data.writeInt(keyUsage);
                    // keyType is written but no mode, matching case 10's reads.
                    _data.writeInt(keyType);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    _data.writeInt(macAlg);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    boolean _status = this.mRemote.transact(10, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptGenMac_X9_24_2017(ksnRegIndex, keyUsage, keyType, iv, ivLen, input, inLen, macAlg, output, outLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptGetKsn(int ksnRegIndex, byte[] ksn, byte[] cntBits) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(ksnRegIndex);
                    // Both ksn and cntBits are sent as lengths only, with -1 for null, so the Stub
                    // can allocate matching arrays.
                    if (ksn == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(ksn.length);
                    }

                    if (cntBits == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(cntBits.length);
                    }

                    boolean _status = this.mRemote.transact(11, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptGetKsn(ksnRegIndex, ksn, cntBits);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    // The returned ksn and cntBits bytes are copied into the caller's arrays in
                    // the same order the Stub wrote them.
                    _reply.readByteArray(ksn);
                    _reply.readByteArray(cntBits);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int dukptIncreaseKsn(int ksnRegIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Only the register index is sent.
                    _data.writeInt(ksnRegIndex);
                    boolean _status = this.mRemote.transact(12, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().dukptIncreaseKsn(ksnRegIndex);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int getKeyInfo(int index, int keyType, int keyUsage, IKeyInfoResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(index);
                    _data.writeInt(keyType);
                    _data.writeInt(keyUsage);
                    // The response object is not written to the request. Only the three ints
                    // travel to the service.
                    boolean _status = this.mRemote.transact(13, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().getKeyInfo(index, keyType, keyUsage, response);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    // The Stub always writes 1 here, so the caller's response is refilled from the
                    // reply whenever the call reaches the service.
                    if (0 != _reply.readInt()) {
                        response.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int injectPlainKey(IPlainKeyInfo keyInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // A 1 before the parcelable tells the Stub to rebuild it, and a 0 alone stands
                    // for null. writeToParcel is called with flags 0.
                    if (keyInfo != null) {
                        _data.writeInt(1);
                        keyInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(14, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().injectPlainKey(keyInfo);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int injectCipherKey(ICipherKeyInfo keyInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Same presence-flag encoding as injectPlainKey.
                    if (keyInfo != null) {
                        _data.writeInt(1);
                        keyInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(15, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().injectCipherKey(keyInfo);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int checkKeyExist(int index, int keyType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(index);
                    _data.writeInt(keyType);
                    boolean _status = this.mRemote.transact(16, _data, _reply, 0);
                    // The test is written the other way round from the other methods: the reply is
                    // read unless transact failed and a default is registered. The outcome matches
                    // every other Proxy method.
                    if (_status || IKeyManager.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    // Reached only when transact returned false and a default implementation
                    // exists.
                    _result = IKeyManager.Stub.getDefaultImpl().checkKeyExist(index, keyType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int deleteKey(int index, int keyType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // index then keyType, the order case 17 reads them.
                    _data.writeInt(index);
                    _data.writeInt(keyType);
                    boolean _status = this.mRemote.transact(17, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().deleteKey(index, keyType);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int deleteAllSymKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Only the interface token is sent, and the result comes back as a single int.
                    boolean _status = this.mRemote.transact(18, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().deleteAllSymKey();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int deleteKeyGroup() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Token-only request, like deleteAllSymKey, under code 19.
                    boolean _status = this.mRemote.transact(19, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().deleteKeyGroup();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int initRsaKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // Token-only request under code 20.
                    boolean _status = this.mRemote.transact(20, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().initRsaKey();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int rsaEncryptByIndex(int keyIndex, int keyType, byte[] input, int inLen, byte[] output, int[] outLen, int paddingMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyType);
                    // The input bytes are sent whole, followed by inLen as given.
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    // paddingMode goes after the two length fields, not after inLen. Case 21
                    // depends on this position because it reads paddingMode last.
                    _data.writeInt(paddingMode);
                    boolean _status = this.mRemote.transact(21, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().rsaEncryptByIndex(keyIndex, keyType, input, inLen, output, outLen, paddingMode);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int rsaDecryptByIndex(int keyIndex, int keyType, byte[] input, int inLen, byte[] output, int[] outLen, int paddingMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyType);
                    _data.writeByteArray(input);
                    _data.writeInt(inLen);
                    if (output == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(output.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    // Same padding-last placement as rsaEncryptByIndex, which case 22 relies on.
                    _data.writeInt(paddingMode);
                    boolean _status = this.mRemote.transact(22, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().rsaDecryptByIndex(keyIndex, keyType, input, inLen, output, outLen, paddingMode);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(output);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int loadTr31KeyByIndex(int index, int keyType, int keyUsage, byte[] keyBlock, int keyBlockLen, byte[] decryptKey, int decryptKeyLen, int keyVerify, byte[] keyCheckValue, int kcvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(index);
                    _data.writeInt(keyType);
                    _data.writeInt(keyUsage);
                    // keyBlock, decryptKey and keyCheckValue are sent in full, each immediately
                    // followed by its length. keyVerify sits between decryptKey's length and
                    // keyCheckValue.
                    _data.writeByteArray(keyBlock);
                    _data.writeInt(keyBlockLen);
                    _data.writeByteArray(decryptKey);
                    _data.writeInt(decryptKeyLen);
                    _data.writeInt(keyVerify);
                    _data.writeByteArray(keyCheckValue);
                    _data.writeInt(kcvLen);
                    boolean _status = this.mRemote.transact(23, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().loadTr31KeyByIndex(index, keyType, keyUsage, keyBlock, keyBlockLen, decryptKey, decryptKeyLen, keyVerify, keyCheckValue, kcvLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int genRsaKeyPair(int keyIndex, int keyBits, int exponentE, byte[] rsaPubKey, int[] keyLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyBits);
                    _data.writeInt(exponentE);
                    // rsaPubKey and keyLen are sent as lengths, so the caller must size rsaPubKey
                    // large enough for the key the service returns.
                    if (rsaPubKey == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(rsaPubKey.length);
                    }

                    if (keyLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(keyLen.length);
                    }

                    boolean _status = this.mRemote.transact(24, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().genRsaKeyPair(keyIndex, keyBits, exponentE, rsaPubKey, keyLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    // The returned public key bytes and length array are copied into the caller's
                    // arrays.
                    _reply.readByteArray(rsaPubKey);
                    _reply.readIntArray(keyLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int loadRsaPubKey(int keyIndex, int keyType, byte[] key, int keyLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyType);
                    // The key is sent as a full array, and keyLen follows as a separate int.
                    _data.writeByteArray(key);
                    _data.writeInt(keyLen);
                    boolean _status = this.mRemote.transact(25, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().loadRsaPubKey(keyIndex, keyType, key, keyLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int getRsaKeyInfoByIndex(int keyIndex, int keyType, byte[] keyInfo, int[] keyLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyType);
                    // keyInfo and keyLen are sent as lengths or -1, for the Stub to allocate.
                    if (keyInfo == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(keyInfo.length);
                    }

                    if (keyLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(keyLen.length);
                    }

                    boolean _status = this.mRemote.transact(26, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().getRsaKeyInfoByIndex(keyIndex, keyType, keyInfo, keyLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(keyInfo);
                    _reply.readIntArray(keyLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int getRsaPubKey(int keyIndex, int keyType, byte[] modulus, int[] modulusLen, int[] pubExponentLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyType);
                    // Three lengths are sent in the order the Stub reads them: modulus,
                    // modulusLen, pubExponentLen.
                    if (modulus == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(modulus.length);
                    }

                    if (modulusLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(modulusLen.length);
                    }

                    if (pubExponentLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(pubExponentLen.length);
                    }

                    boolean _status = this.mRemote.transact(27, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().getRsaPubKey(keyIndex, keyType, modulus, modulusLen, pubExponentLen);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    // The Stub wrote the three arrays in this same order, so the reads line up.
                    _reply.readByteArray(modulus);
                    _reply.readIntArray(modulusLen);
                    _reply.readIntArray(pubExponentLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int importKsn(int ksnRegIndex, byte[] ksnData, int cntBitsNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeInt(ksnRegIndex);
                    // The KSN bytes are sent whole between the register index and cntBitsNum.
                    _data.writeByteArray(ksnData);
                    _data.writeInt(cntBitsNum);
                    boolean _status = this.mRemote.transact(28, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().importKsn(ksnRegIndex, ksnData, cntBitsNum);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int keySystemOperation(byte[] vin, int operation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The byte array precedes the operation int on the wire.
                    _data.writeByteArray(vin);
                    _data.writeInt(operation);
                    boolean _status = this.mRemote.transact(29, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().keySystemOperation(vin, operation);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int checkKeyExistEx(String keyIdentifier, int index, int keyType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // The identifier string is written before the two ints, the order case 30
                    // reads them.
                    _data.writeString(keyIdentifier);
                    _data.writeInt(index);
                    _data.writeInt(keyType);
                    boolean _status = this.mRemote.transact(30, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().checkKeyExistEx(keyIdentifier, index, keyType);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int setReferenceNo(String referenceNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // A single string argument under code 31.
                    _data.writeString(referenceNo);
                    boolean _status = this.mRemote.transact(31, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().setReferenceNo(referenceNo);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int setReferenceNoWithIdentifier(String referenceNo, String identifier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    // referenceNo is written first and identifier second. The Stub assigns them by
                    // position.
                    _data.writeString(referenceNo);
                    _data.writeString(identifier);
                    boolean _status = this.mRemote.transact(32, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().setReferenceNoWithIdentifier(referenceNo, identifier);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getReferenceNo(String identifier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.jaltedex.service.aidl.keymanager.IKeyManager");
                    _data.writeString(identifier);
                    boolean _status = this.mRemote.transact(33, _data, _reply, 0);
                    if (!_status && IKeyManager.Stub.getDefaultImpl() != null) {
                        _result = IKeyManager.Stub.getDefaultImpl().getReferenceNo(identifier);
                        return _result;
                    }

                    _reply.readException();
                    // The result is read with readString because case 33 writes a string, not an
                    // int.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * A no-op IKeyManager, implicitly public and static as a member of an interface. It never
     * contacts a service, and its asBinder returns null, so it cannot be passed across a binder.
     */
    class Default implements IKeyManager {
        @Override
        public int setKeyGroupIdentifier(String identifier) {
            // Returns 0 without touching any argument. The other int methods in this class do the
            // same, so out-arrays and the response object are left unchanged.
            return 0;
        }

        @Override
        public int encryptData(int index, int keyType, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int decryptData(int index, int keyType, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int genMac(int keyIndex, int keyType, byte[] input, int inLen, byte[] iv, int ivLen, int macAlg, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int dukptEncryptData(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int dukptDecryptData(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int dukptGenMac(int ksnRegIndex, int keyUsage, byte[] iv, int ivLen, byte[] input, int inLen, int macAlg, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int dukptEncryptData_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, int mode, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int dukptDecryptData_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, int mode, byte[] iv, int ivLen, byte[] input, int inLen, int paddingMode, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int dukptGenMac_X9_24_2017(int ksnRegIndex, int keyUsage, int keyType, byte[] iv, int ivLen, byte[] input, int inLen, int macAlg, byte[] output, int[] outLen) {
            return 0;
        }

        @Override
        public int dukptGetKsn(int ksnRegIndex, byte[] ksn, byte[] cntBits) {
            return 0;
        }

        @Override
        public int dukptIncreaseKsn(int ksnRegIndex) {
            return 0;
        }

        @Override
        public int getKeyInfo(int index, int keyType, int keyUsage, IKeyInfoResponse response) {
            return 0;
        }

        @Override
        public int injectPlainKey(IPlainKeyInfo keyInfo) {
            return 0;
        }

        @Override
        public int injectCipherKey(ICipherKeyInfo keyInfo) {
            return 0;
        }

        @Override
        public int checkKeyExist(int index, int keyType) {
            return 0;
        }

        @Override
        public int deleteKey(int index, int keyType) {
            return 0;
        }

        @Override
        public int deleteAllSymKey() {
            return 0;
        }

        @Override
        public int deleteKeyGroup() {
            return 0;
        }

        @Override
        public int initRsaKey() {
            return 0;
        }

        @Override
        public int rsaEncryptByIndex(int keyIndex, int keyType, byte[] input, int inLen, byte[] output, int[] outLen, int paddingMode) {
            return 0;
        }

        @Override
        public int rsaDecryptByIndex(int keyIndex, int keyType, byte[] input, int inLen, byte[] output, int[] outLen, int paddingMode) {
            return 0;
        }

        @Override
        public int loadTr31KeyByIndex(int index, int keyType, int keyUsage, byte[] keyBlock, int keyBlockLen, byte[] decryptKey, int decryptKeyLen, int keyVerify, byte[] keyCheckValue, int kcvLen) {
            return 0;
        }

        @Override
        public int genRsaKeyPair(int keyIndex, int keyBits, int exponentE, byte[] rsaPubKey, int[] keyLen) {
            return 0;
        }

        @Override
        public int loadRsaPubKey(int keyIndex, int keyType, byte[] key, int keyLen) {
            return 0;
        }

        @Override
        public int getRsaKeyInfoByIndex(int keyIndex, int keyType, byte[] keyInfo, int[] keyLen) {
            return 0;
        }

        @Override
        public int getRsaPubKey(int keyIndex, int keyType, byte[] modulus, int[] modulusLen, int[] pubExponentLen) {
            return 0;
        }

        @Override
        public int importKsn(int ksnRegIndex, byte[] ksnData, int cntBitsNum) {
            return 0;
        }

        @Override
        public int keySystemOperation(byte[] vin, int operation) {
            return 0;
        }

        @Override
        public int checkKeyExistEx(String keyIdentifier, int index, int keyType) {
            return 0;
        }

        @Override
        public int setReferenceNo(String referenceNo) {
            return 0;
        }

        @Override
        public int setReferenceNoWithIdentifier(String referenceNo, String identifier) {
            return 0;
        }

        @Override
        public String getReferenceNo(String identifier) {
            // Returns null instead of a reference number for any identifier.
            return null;
        }

        @Override
        public IBinder asBinder() {
            // There is no binder behind this class, so asBinder returns null.
            return null;
        }
    }
}

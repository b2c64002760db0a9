/*
 * Carries 29 remote calls, most of them returning an int status, between a client and a service in
 * another process over Android Binder. On the client side, Stub.asInterface returns either the
 * local service object or a Proxy. Each Proxy method flattens its arguments into a Parcel behind
 * the interface token and sends them under a fixed transaction code. On the service side,
 * Stub.onTransact checks the token, reads the arguments back in the same order, calls the concrete
 * method, and writes the exception header, the result and any output buffers. Output arrays travel
 * as lengths only; the Proxy then copies the returned contents into the caller's own arrays. When
 * the remote end does not handle a code, the Proxy hands the call to one process-wide default
 * implementation, which setDefaultImpl can set only once.
 */
package com.jaltedex.service.aidl.insider;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.jaltedex.service.aidl.cardreader.IMagCardResponse;
import com.jaltedex.service.aidl.keymanager.ICipherKeyInfo;
import com.jaltedex.service.aidl.keymanager.IPlainKeyInfo;
import com.jaltedex.service.aidl.pinpad.IPinpadRegion;

import unnamed.MiscUtils;

/**
 * Declares the calls a client can make on the remote service. Each method maps to one transaction
 * code in Stub, numbered in declaration order from FIRST_CALL_TRANSACTION. Every method can throw
 * RemoteException when the Binder call itself fails. Array parameters that the Stub allocates
 * afresh are output buffers. Their contents are never sent; the Proxy fills them in place after
 * the call returns.
 */
public interface IInsider extends IInterface {
    /**
     * packData and timeout go one way. fwListener is sent as a Binder object rather than as data,
     * so the service gets a handle it can call back into the caller's process. A null listener is
     * written as a null Binder.
     */
    int updateFirmware(byte[] packData, int timeout, IUpdateFirmwareListener fwListener) throws RemoteException;

    /**
     * Both arguments are inputs. len travels as its own int after the array, so the implementation
     * decides how it relates to packData.length. A null packData is written with length -1 and
     * rebuilt as null by createByteArray.
     */
    int checkFirmware(byte[] packData, int len) throws RemoteException;

    /**
     * The switch value is written with writeByte and read with readByte, so only its eight bits
     * cross the process boundary. The int that comes back is whatever the service returns.
     */
    int managerSystemLog(byte logSwitch) throws RemoteException;

    /**
     * data is the only argument and goes one way. After the exception header, the reply carries
     * just the int status.
     */
    int printData(byte[] data) throws RemoteException;

    /**
     * cmd and cmdLen are inputs. resp and respLen are output buffers: only their lengths are sent,
     * and after the call the Proxy copies the service's bytes and ints into these same arrays. The
     * caller must size resp for the largest expected response, because the service receives a
     * fresh array of exactly resp.length bytes.
     */
    int transmitCmd(byte[] cmd, int cmdLen, byte[] resp, int[] respLen, int timeout) throws RemoteException;

    /**
     * The request holds only the interface token, and the reply carries the exception header and
     * one int.
     */
    int cancelOperation() throws RemoteException;

    /**
     * Yields null when the service returns null, because a 0 presence flag is then written instead
     * of a Bundle. Otherwise the Bundle is rebuilt from the reply with Bundle.CREATOR, as a
     * separate object from the one the service holds.
     */
    Bundle getKernelVersionForInsider() throws RemoteException;

    /**
     * Both ints go one way in parameter order: level first, then moduleID.
     */
    int enableLog(int level, int moduleID) throws RemoteException;

    /**
     * defLevel is the only input, and the int result comes straight from the service.
     */
    int getLog(int defLevel) throws RemoteException;

    /**
     * alg, modulusLength and exponent go in as ints. vendor and vendorLen are output-only buffers
     * sized by the caller. Their current contents are not sent, and they are overwritten from the
     * reply.
     */
    int genRsaKeyPairForWise(int alg, int modulusLength, int exponent, byte[] vendor, int[] vendorLen) throws RemoteException;

    /**
     * Only alg is an input; all ten arrays are output-only. The caller chooses each buffer's size.
     * The Proxy sends the ten lengths in parameter order so the service can allocate matching
     * arrays, and reads the arrays back in that same order.
     */
    int getRsaPairKey(int alg, int[] modulusLength, byte[] modulus, byte[] pubExponent, int[] privateExponentLen, byte[] privateExponent, byte[] prime1, byte[] prime2, byte[] primeExponent1, byte[] primeExponent2, byte[] coefficient) throws RemoteException;

    /**
     * Returns nothing and writes no result into the reply. pinpadRegion is flattened behind a
     * presence flag. The listener crosses as a Binder, so it is the only channel by which the
     * service can hand data back for this call.
     */
    void startPassWordInput(IPinpadRegion pinpadRegion, IPasswordInputListener passwordInputListener) throws RemoteException;

    /**
     * All twelve arguments are inputs, sent in parameter order. Each of the three byte arrays is
     * followed by its own length int, so the lengths travel as given rather than being derived
     * from the arrays.
     */
    int loadRsaEncryptedSymKey(int keyType, int rsaKeyIdx, int encryptKeyAlg, int encryptDataType, byte[] encryptSymKey, int encryptSymKeyLength, byte[] vdata, int vdataLength, int vDataType, byte[] kcv, int kcvLength, int dstKeyIdx) throws RemoteException;

    /**
     * data and the int after it are inputs. out and outLength are output-only buffers, and padMode
     * is sent after their lengths. The service side reads the int passed here as dataOffset under
     * the local name inLength; only the position in the Parcel links the two.
     */
    int rsaEncryptByIndexForWise(int rsaKeyIdx, int encryptKeyAlg, byte[] data, int dataOffset, byte[] out, int[] outLength, int padMode) throws RemoteException;

    /**
     * Has the same wire layout as rsaEncryptByIndexForWise but is dispatched under its own
     * transaction code, so the two cannot be confused at the receiving end.
     */
    int rsaDecryptByIndexForWise(int rsaKeyIdx, int encryptKeyAlg, byte[] data, int dataOffset, byte[] out, int[] outLength, int padMode) throws RemoteException;

    /**
     * keyType and keySystem go in. keyName and keyNameLen are filled from the reply, so the caller
     * must supply a keyName array long enough for whatever the service writes.
     */
    int enumKey(int keyType, int keySystem, byte[] keyName, int[] keyNameLen) throws RemoteException;

    /**
     * Takes no arguments; the request is the token alone, and the reply carries one int.
     */
    int testAllSpGpio() throws RemoteException;

    /**
     * out is an output buffer: only its length is sent, and afterwards the returned bytes are
     * copied into it. buffLen travels as a separate int after that length. No int array comes back
     * for this call.
     */
    int readSpFlash(int gpCmd, byte[] out, int buffLen) throws RemoteException;

    /**
     * Despite its name, out is an input here. Its contents are sent with writeByteArray, and
     * nothing is copied back into it.
     */
    int writeSpFlash(int gpCmd, byte[] out, int buffLen) throws RemoteException;

    /**
     * tmkName and tmkNamelen go in. vendor and vendorLen are output buffers handled in the same
     * way as in genRsaKeyPairForWise.
     */
    int communicationTest(byte[] tmkName, int tmkNamelen, byte[] vendor, int[] vendorLen) throws RemoteException;

    /**
     * keyName is sent as a string. plainkeyinfo is flattened after a 1/0 presence flag, so a null
     * info object arrives at the service as null.
     */
    int injectPlainKey(String keyName, IPlainKeyInfo plainkeyinfo) throws RemoteException;

    /**
     * Same layout as injectPlainKey, but the parcelable is an ICipherKeyInfo rebuilt with that
     * type's CREATOR.
     */
    int injectCipherKey(String keyName, ICipherKeyInfo cipherkeyinfo) throws RemoteException;

    /**
     * Both values are plain inputs, and the reply carries only the int status.
     */
    int checkKeyExist(String keyName, int keyType) throws RemoteException;

    /**
     * All ten arguments are inputs, written in parameter order: two strings, three byte arrays and
     * five ints. Any change to this order must be made in both the Proxy method and the matching
     * Stub case.
     */
    int loadTr31KeyByPackName(String PackageName, int mCipherLength, String keyName, byte[] mCipher, int mLength, byte[] mRecoveyptKey, int mKeyType, int schemeType, byte[] mKcv, int mCheckType) throws RemoteException;

    /**
     * Same shape as readSpFlash but under its own transaction code. Only out's length is sent, and
     * its contents are filled from the reply.
     */
    int readSpFlashForDms(int type, byte[] out, int buffLen) throws RemoteException;

    /**
     * Same shape as writeSpFlash. The array is sent as input data and is not copied back.
     */
    int writeSpFlashForDms(int gpCmd, byte[] out, int buffLen) throws RemoteException;

    /**
     * key_name and key_type are plain inputs. A null key_name is carried as a null string.
     */
    int deleteKey(String key_name, int key_type) throws RemoteException;

    /**
     * Returns a parcelable status object, or null when the service returns null. Which case
     * applies is marked by a 1/0 flag in the reply.
     */
    ISecurityStatus checkSecurityStatus() throws RemoteException;

    /**
     * magResp is output-only. Nothing from it is sent, and the service fills a fresh object. The
     * Proxy then loads the reply into the caller's magResp, so the caller must pass a non-null
     * object to receive the data.
     */
    int readMagCardAfterRfFail(IMagCardResponse magResp) throws RemoteException;

    /**
     * Base class for the service side: a concrete service extends it, implements the interface
     * methods and hands it out as its Binder. Its static helpers let clients turn an IBinder back
     * into an IInsider and install a fallback implementation.
     */
    abstract class Stub extends Binder implements IInsider {
        /**
         * Interface token. The Proxy writes it first in every request, and enforceInterface checks
         * it. It is also the key that attachInterface and queryLocalInterface use, so both ends
         * must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.insider.IInsider";
        /**
         * Transaction codes rise by one per method, starting at FIRST_CALL_TRANSACTION, in
         * declaration order; for example, checkKeyExist is FIRST_CALL_TRANSACTION + 22. A client
         * and a service built with different numbers would run the wrong method on the other side.
         */
        public static final int TRANSACTION_updateFirmware = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_checkFirmware = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_managerSystemLog = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_printData = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_transmitCmd = IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_cancelOperation = IBinder.FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_getKernelVersionForInsider = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_enableLog = IBinder.FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_getLog = IBinder.FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_genRsaKeyPairForWise = IBinder.FIRST_CALL_TRANSACTION + 9;
        public static final int TRANSACTION_getRsaPairKey = IBinder.FIRST_CALL_TRANSACTION + 10;
        public static final int TRANSACTION_startPassWordInput = IBinder.FIRST_CALL_TRANSACTION + 11;
        public static final int TRANSACTION_loadRsaEncryptedSymKey = IBinder.FIRST_CALL_TRANSACTION + 12;
        public static final int TRANSACTION_rsaEncryptByIndexForWise = IBinder.FIRST_CALL_TRANSACTION + 13;
        public static final int TRANSACTION_rsaDecryptByIndexForWise = IBinder.FIRST_CALL_TRANSACTION + 14;
        public static final int TRANSACTION_enumKey = IBinder.FIRST_CALL_TRANSACTION + 15;
        public static final int TRANSACTION_testAllSpGpio = IBinder.FIRST_CALL_TRANSACTION + 16;
        public static final int TRANSACTION_readSpFlash = IBinder.FIRST_CALL_TRANSACTION + 17;
        public static final int TRANSACTION_writeSpFlash = IBinder.FIRST_CALL_TRANSACTION + 18;
        public static final int TRANSACTION_communicationTest = IBinder.FIRST_CALL_TRANSACTION + 19;
        public static final int TRANSACTION_injectPlainKey = IBinder.FIRST_CALL_TRANSACTION + 20;
        public static final int TRANSACTION_injectCipherKey = IBinder.FIRST_CALL_TRANSACTION + 21;
        public static final int TRANSACTION_checkKeyExist = IBinder.FIRST_CALL_TRANSACTION + 22;
        public static final int TRANSACTION_loadTr31KeyByPackName = IBinder.FIRST_CALL_TRANSACTION + 23;
        public static final int TRANSACTION_readSpFlashForDms = IBinder.FIRST_CALL_TRANSACTION + 24;
        public static final int TRANSACTION_writeSpFlashForDms = IBinder.FIRST_CALL_TRANSACTION + 25;
        public static final int TRANSACTION_deleteKey = IBinder.FIRST_CALL_TRANSACTION + 26;
        public static final int TRANSACTION_checkSecurityStatus = IBinder.FIRST_CALL_TRANSACTION + 27;
        /**
         * The last code is FIRST_CALL_TRANSACTION + 28, giving 29 codes in all, one for each
         * interface method other than asBinder.
         */
        public static final int TRANSACTION_readMagCardAfterRfFail = IBinder.FIRST_CALL_TRANSACTION + 28;

        /**
         * Return the default implementation of IInsider.
         */
        public static IInsider getDefaultImpl() {
            // Reads the same static field that every Proxy consults when a transaction goes
            // unhandled. It is null until setDefaultImpl succeeds.
            return Proxy.sDefaultImpl;
        }

        /**
         * attachInterface registers this object under DESCRIPTOR. That registration lets
         * queryLocalInterface in asInterface return the object directly to callers in the same
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into an IInsider. A null binder stays null. A binder from this
         * process yields the local Stub, so calls run directly without any Parcel work. Any other
         * binder is wrapped in a new Proxy on every call.
         */
        public static IInsider asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && iinterface instanceof IInsider) {
                return (IInsider) iinterface;
            }
            // A new Proxy is made each time. A Proxy holds no state besides the binder, so
            // separate instances for the same binder behave alike.
            return new Proxy(ibinder);
        }

        /**
         * On the service side the Stub itself is the Binder, so it returns this. Proxy.asBinder
         * returns the remote binder instead.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Handles one incoming transaction. Each case checks the token, reads arguments in exactly
         * the order the matching Proxy method wrote them, calls the implementation, and writes the
         * reply in the order the Proxy reads it. Returning true marks the code as handled. An
         * exception thrown by the implementation leaves this method instead of being written to
         * the reply here.
         */
        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // The interface probe is answered before any token check because that request carries
            // no token. The reply is the descriptor, so a client can learn which interface the
            // binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            // Declared once and reused by the cases. Each case that uses them assigns them first,
            // so no value from one case feeds another.
            int[] intBuffer;
            int ret;
            switch (code) {
                case TRANSACTION_updateFirmware: {
                    // enforceInterface throws SecurityException when the request's token is not
                    // DESCRIPTOR. No case reads arguments from a Parcel meant for another
                    // interface, since every case runs this check first.
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    byte[] packData = parcel.createByteArray();
                    int timeout = parcel.readInt();
                    // The listener arrives as a Binder and is turned back into an interface with
                    // the listener's own asInterface, so calls on it reach the caller's process
                    // when the caller is remote.
                    IUpdateFirmwareListener fwListener = IUpdateFirmwareListener.Stub.asInterface(parcel.readStrongBinder());

                    ret = updateFirmware(packData, timeout, fwListener);

                    // Out
                    reply.writeNoException();
                    // The exception header is written before the status because
                    // Proxy.readException consumes that header first. In the other order, the
                    // client would read the status as an exception code.
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_checkFirmware: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    byte[] packData = parcel.createByteArray();
                    // len follows the array because the Proxy writes it second. It is passed on
                    // unchanged, without comparison to packData's length.
                    int len = parcel.readInt();

                    ret = checkFirmware(packData, len);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_managerSystemLog: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    byte logSwitch = parcel.readByte();

                    // The byte read just above is passed on as is. Only the int status goes back.
                    ret = managerSystemLog(logSwitch);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_printData: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    byte[] data = parcel.createByteArray();

                    ret = printData(data);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_transmitCmd: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    byte[] cmd = parcel.createByteArray();
                    // cmdLen is an input int that travels separately from cmd and is handed to the
                    // implementation unchanged.
                    int cmdLen = parcel.readInt();
                    // Out
                    int rspLen = parcel.readInt();
                    // This int and the one before it are the caller's buffer lengths, not data; -1
                    // means the caller passed null. For example, a 256-byte resp and a one-element
                    // respLen arrive as 256 and 1, giving a new byte[256] and a new int[1] to
                    // fill.
                    int rspLenSize = parcel.readInt();
                    final byte[] resp;
                    // A negative length keeps the output null instead of allocating. Since the
                    // Proxy writes -1 for a null buffer, this check also avoids a
                    // NegativeArraySizeException from new byte[-1].
                    if (rspLen < 0) {
                        resp = null;
                    } else {
                        resp = new byte[rspLen];
                    }

                    if (rspLenSize < 0) {
                        intBuffer = null;
                    } else {
                        intBuffer = new int[rspLenSize];
                    }

                    // timeout is read after the two lengths because the Proxy writes it last.
                    int timeout = parcel.readInt();

                    // The implementation fills resp and intBuffer in place. After the exception
                    // header, the Proxy reads the int status, then the byte array, then the int
                    // array, so the helper that writes the reply must follow that order.
                    ret = transmitCmd(cmd, cmdLen, resp, intBuffer, timeout);

                    // Out
                    MiscUtils.writeResult(reply, ret, resp, intBuffer);
                    return true;
                }

                case TRANSACTION_cancelOperation: {
                    parcel.enforceInterface(DESCRIPTOR);

                    ret = cancelOperation();

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_getKernelVersionForInsider: {
                    parcel.enforceInterface(DESCRIPTOR);

                    // When the implementation returns a Bundle, that Bundle is written into the
                    // reply after the exception header.
                    Bundle kernelVersionBundle = getKernelVersionForInsider();
                    // Out
                    reply.writeNoException();
                    // A 1/0 flag comes before the Bundle so the Proxy can tell a null result from
                    // an empty Bundle before it reads any further.
                    if (kernelVersionBundle != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this write as a return value rather
                        // than an argument.
                        kernelVersionBundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_enableLog: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int level = parcel.readInt();
                    // The two ints are read in the Proxy's write order, level before moduleID.
                    int moduleID = parcel.readInt();

                    ret = enableLog(level, moduleID);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_getLog: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int defLevel = parcel.readInt();

                    ret = getLog(defLevel);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_genRsaKeyPairForWise: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int alg = parcel.readInt();
                    // The Proxy writes the third int from its exponent parameter, and it is read
                    // here as publicExponent; only the position links them.
                    int modulusLength = parcel.readInt();
                    int publicExponent = parcel.readInt();
                    // Out
                    int vendorLength = parcel.readInt();
                    // vendorLength sizes the byte output and vendorSize sizes the int output. For
                    // example, a 64-byte vendor and an int[1] arrive as 64 and 1.
                    int vendorSize = parcel.readInt();
                    final byte[] vendor;
                    // As in the other output cases, a negative size gives null, and any other size
                    // gives a zero-filled array for the implementation to write.
                    if (vendorLength < 0) {
                        vendor = null;
                    } else {
                        vendor = new byte[vendorLength];
                    }

                    if (vendorSize < 0) {
                        intBuffer = null;
                    } else {
                        intBuffer = new int[vendorSize];
                    }

                    // vendor and intBuffer are filled in place and then written back: bytes first,
                    // ints second, matching the Proxy's reads.
                    ret = genRsaKeyPairForWise(alg, modulusLength, publicExponent, vendor, intBuffer);

                    // Out
                    MiscUtils.writeResult(reply, ret, vendor, intBuffer);
                    return true;
                }

                case TRANSACTION_getRsaPairKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int algorithm = parcel.readInt();
                    // Out
                    int modulusLengthSize = parcel.readInt();
                    // The ten sizes arrive in parameter order, from the modulusLength array first
                    // to coefficient last. All are read before any array is built, because the
                    // Proxy writes every size before it transacts and nothing follows them.
                    int modulusSize = parcel.readInt();
                    int pubExponentSize = parcel.readInt();
                    int privateExponentLengthSize = parcel.readInt();
                    int privateExponentSize = parcel.readInt();
                    int prime1Size = parcel.readInt();
                    int prime2Size = parcel.readInt();
                    int primeExponent1Size = parcel.readInt();
                    int primeExponent2Size = parcel.readInt();
                    int coefficientSize = parcel.readInt();
                    final int[] modulusLength;
                    // Each of the ten outputs follows the same rule: a negative size yields null;
                    // otherwise it gets a zero-filled array of that size for the implementation to
                    // fill.
                    if (modulusLengthSize < 0) {
                        modulusLength = null;
                    } else {
                        modulusLength = new int[modulusLengthSize];
                    }

                    final byte[] modulus;
                    if (modulusSize < 0) {
                        modulus = null;
                    } else {
                        modulus = new byte[modulusSize];
                    }

                    final byte[] pubExponent;
                    if (pubExponentSize < 0) {
                        pubExponent = null;
                    } else {
                        pubExponent = new byte[pubExponentSize];
                    }

                    final int[] privateExponentLength;
                    if (privateExponentLengthSize < 0) {
                        privateExponentLength = null;
                    } else {
                        privateExponentLength = new int[privateExponentLengthSize];
                    }

                    final byte[] privateExponent;
                    if (privateExponentSize < 0) {
                        privateExponent = null;
                    } else {
                        privateExponent = new byte[privateExponentSize];
                    }

                    final byte[] prime1;
                    if (prime1Size < 0) {
                        prime1 = null;
                    } else {
                        prime1 = new byte[prime1Size];
                    }

                    final byte[] prime2;
                    if (prime2Size < 0) {
                        prime2 = null;
                    } else {
                        prime2 = new byte[prime2Size];
                    }

                    final byte[] primeExponent1;
                    if (primeExponent1Size < 0) {
                        primeExponent1 = null;
                    } else {
                        primeExponent1 = new byte[primeExponent1Size];
                    }

                    final byte[] primeExponent2;
                    if (primeExponent2Size < 0) {
                        primeExponent2 = null;
                    } else {
                        primeExponent2 = new byte[primeExponent2Size];
                    }

                    final byte[] coefficient;
                    if (coefficientSize < 0) {
                        coefficient = null;
                    } else {
                        coefficient = new byte[coefficientSize];
                    }

                    // The implementation fills the ten arrays it was handed. Only their contents,
                    // not new arrays, reach the caller, because the Proxy copies them into the
                    // caller's buffers.
                    ret = getRsaPairKey(algorithm, modulusLength, modulus, pubExponent, privateExponentLength, privateExponent, prime1, prime2, primeExponent1, primeExponent2, coefficient);

                    // Out
                    reply.writeNoException();
                    // The status goes first, right after the exception header. The ten arrays then
                    // follow in the same order the Proxy reads them.
                    reply.writeInt(ret);
                    // writeIntArray and writeByteArray write a null array as length -1, so an
                    // output the caller declined travels back as null.
                    reply.writeIntArray(modulusLength);
                    reply.writeByteArray(modulus);
                    reply.writeByteArray(pubExponent);
                    reply.writeIntArray(privateExponentLength);
                    reply.writeByteArray(privateExponent);
                    reply.writeByteArray(prime1);
                    reply.writeByteArray(prime2);
                    reply.writeByteArray(primeExponent1);
                    reply.writeByteArray(primeExponent2);
                    reply.writeByteArray(coefficient);
                    return true;
                }

                case TRANSACTION_startPassWordInput: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    final IPinpadRegion iPinpadRegion;
                    // The leading int is a presence flag. A non-zero value means a flattened
                    // IPinpadRegion follows and is rebuilt with its CREATOR; zero means the caller
                    // passed null.
                    if (parcel.readInt() != 0) {
                        iPinpadRegion = IPinpadRegion.CREATOR.createFromParcel(parcel);
                    } else {
                        iPinpadRegion = null;
                    }
                    // The listener Binder comes after the region because the Proxy writes it
                    // second. It is converted back with the listener's own asInterface.
                    IPasswordInputListener passwordInputListener = IPasswordInputListener.Stub.asInterface(parcel.readStrongBinder());

                    startPassWordInput(iPinpadRegion, passwordInputListener);

                    // Out
                    reply.writeNoException();
                    // Only the exception header was written, because the method is void and the
                    // Proxy reads nothing more.
                    return true;
                }

                case TRANSACTION_loadRsaEncryptedSymKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int keyType = parcel.readInt();
                    // The twelve values are read in the Proxy's write order. The local names
                    // differ from the interface's, and only position matters on the wire.
                    int rsaPairKeyIndex = parcel.readInt();
                    int cryptoAlg = parcel.readInt();
                    // The fourth int read here, named paddingMode, is the caller's
                    // encryptDataType. Likewise, the later vector and vectorCryptoAlg are the
                    // caller's vdata and vDataType.
                    int paddingMode = parcel.readInt();
                    byte[] data = parcel.createByteArray();
                    int dataLength = parcel.readInt();
                    byte[] vector = parcel.createByteArray();
                    int vectorLength = parcel.readInt();
                    int vectorCryptoAlg = parcel.readInt();
                    byte[] kcv = parcel.createByteArray();
                    int kcvLength = parcel.readInt();
                    int symKeyIndex = parcel.readInt();

                    // Inputs only, so the reply holds just the status after the exception header.
                    ret = loadRsaEncryptedSymKey(keyType, rsaPairKeyIndex, cryptoAlg, paddingMode, data, dataLength, vector, vectorLength, vectorCryptoAlg, kcv, kcvLength, symKeyIndex);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_rsaEncryptByIndexForWise: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int keyIndex = parcel.readInt();
                    // Input order is key index, algorithm, the data array and one int. Then come
                    // the two output lengths, with the padding mode last.
                    int prvKeyAlg = parcel.readInt();
                    byte[] in = parcel.createByteArray();
                    // This int is what the caller passed as dataOffset. It is read under the name
                    // inLength and handed on unchanged.
                    int inLength = parcel.readInt();
                    // Out
                    int byteLen = parcel.readInt();
                    // byteLen is the caller's out.length, and the int read below is its
                    // outLength.length. Each one sizes its own fresh array.
                    final byte[] out;
                    if (byteLen < 0) {
                        out = null;
                    } else {
                        out = new byte[byteLen];
                    }
                    // outLen is the element count of the caller's int buffer, not a byte length.
                    int outLen = parcel.readInt();

                    if (outLen < 0) {
                        intBuffer = null;
                    } else {
                        intBuffer = new int[outLen];
                    }

                    // paddingMode is read last because the Proxy writes padMode after both
                    // lengths.
                    int paddingMode = parcel.readInt();

                    // The implementation writes into out and intBuffer. Both then return in the
                    // byte-then-int order that the Proxy reads.
                    ret = rsaEncryptByIndexForWise(keyIndex, prvKeyAlg, in, inLength, out, intBuffer, paddingMode);

                    // Out
                    MiscUtils.writeResult(reply, ret, out, intBuffer);
                    return true;
                }

                case TRANSACTION_rsaDecryptByIndexForWise: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int keyIndex = parcel.readInt();
                    // Same wire layout as the encrypt case, dispatched under its own code to
                    // rsaDecryptByIndexForWise.
                    int prvKeyAlg = parcel.readInt();
                    byte[] in = parcel.createByteArray();
                    int inLength = parcel.readInt();
                    // Out
                    int byteLen = parcel.readInt();
                    final byte[] out;
                    if (byteLen < 0) {
                        out = null;
                    } else {
                        out = new byte[byteLen];
                    }
                    int outLen = parcel.readInt();

                    if (outLen < 0) {
                        intBuffer = null;
                    } else {
                        intBuffer = new int[outLen];
                    }

                    int paddingMode = parcel.readInt();

                    ret = rsaDecryptByIndexForWise(keyIndex, prvKeyAlg, in, inLength, out, intBuffer, paddingMode);

                    // Out
                    MiscUtils.writeResult(reply, ret, out, intBuffer);
                    return true;
                }

                case TRANSACTION_enumKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int keyType = parcel.readInt();
                    // After the two inputs come two sizes. The first is the caller's
                    // keyName.length and sizes the byte output; the second is keyNameLen.length
                    // and sizes the int output, despite the local name byteLen.
                    int keySystem = parcel.readInt();
                    // Out
                    int keyNameLen = parcel.readInt();
                    int byteLen = parcel.readInt();

                    final byte[] keyName;
                    if (keyNameLen < 0) {
                        keyName = null;
                    } else {
                        keyName = new byte[keyNameLen];
                    }

                    if (byteLen < 0) {
                        intBuffer = null;
                    } else {
                        intBuffer = new int[byteLen];
                    }

                    // keyName and intBuffer are filled by the implementation and go back in the
                    // same byte-then-int order the Proxy reads.
                    ret = enumKey(keyType, keySystem, keyName, intBuffer);

                    // Out
                    MiscUtils.writeResult(reply, ret, keyName, intBuffer);
                    return true;
                }

                case TRANSACTION_testAllSpGpio: {
                    parcel.enforceInterface(DESCRIPTOR);

                    ret = testAllSpGpio();

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_readSpFlash: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int gpCmd = parcel.readInt();
                    // Out
                    int byteLen = parcel.readInt();
                    // byteLen is the caller's out.length. A negative value, sent for a null
                    // buffer, yields null.
                    final byte[] out;
                    if (byteLen < 0) {
                        out = null;
                    } else {
                        out = new byte[byteLen];
                    }

                    // buffLen is a separate input int that follows the length. It is passed to the
                    // implementation as is and does not size any array here.
                    int buffLen = parcel.readInt();

                    ret = readSpFlash(gpCmd, out, buffLen);

                    // Out
                    reply.writeNoException();
                    // The status comes before the array because the Proxy reads it first.
                    reply.writeInt(ret);
                    // Only the byte output goes back. This reply has no int array, matching the
                    // Proxy, which reads a single array.
                    reply.writeByteArray(out);
                    return true;
                }

                case TRANSACTION_writeSpFlash: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int gpCmd = parcel.readInt();
                    // Here out is input data rebuilt with createByteArray. Nothing besides the
                    // status is written back.
                    byte[] out = parcel.createByteArray();
                    int buffLen = parcel.readInt();

                    ret = writeSpFlash(gpCmd, out, buffLen);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_communicationTest: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    byte[] tmkName = parcel.createByteArray();
                    // tmkNamelen is an input int and travels separately from the tmkName array.
                    int tmkNamelen = parcel.readInt();
                    // Out
                    int vendorLen = parcel.readInt();
                    // vendorLen sizes the byte output and vendorSlen the int output, under the
                    // same null rule as the other output buffers.
                    int vendorSlen = parcel.readInt();
                    final byte[] vendor;
                    if (vendorLen < 0) {
                        vendor = null;
                    } else {
                        vendor = new byte[vendorLen];
                    }

                    if (vendorSlen < 0) {
                        intBuffer = null;
                    } else {
                        intBuffer = new int[vendorSlen];
                    }

                    // The two outputs are filled in place and then written back together with the
                    // status.
                    ret = communicationTest(tmkName, tmkNamelen, vendor, intBuffer);

                    // Out
                    MiscUtils.writeResult(reply, ret, vendor, intBuffer);
                    return true;
                }

                case TRANSACTION_injectPlainKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    String keyName = parcel.readString();
                    final IPlainKeyInfo iPlainKeyInfo;
                    // A non-zero flag means a flattened IPlainKeyInfo follows. Zero means the
                    // caller passed null, and null is what the implementation receives.
                    if (parcel.readInt() != 0) {
                        iPlainKeyInfo = IPlainKeyInfo.CREATOR.createFromParcel(parcel);
                    } else {
                        iPlainKeyInfo = null;
                    }

                    ret = injectPlainKey(keyName, iPlainKeyInfo);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_injectCipherKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    String keyName = parcel.readString();
                    final ICipherKeyInfo iCipherKeyInfo;
                    // Same presence flag scheme as the plain-key case, but the object is rebuilt
                    // with ICipherKeyInfo's CREATOR.
                    if (parcel.readInt() != 0) {
                        iCipherKeyInfo = ICipherKeyInfo.CREATOR.createFromParcel(parcel);
                    } else {
                        iCipherKeyInfo = null;
                    }

                    ret = injectCipherKey(keyName, iCipherKeyInfo);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_checkKeyExist: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    String keyName = parcel.readString();
                    int keyType = parcel.readInt();

                    // Both values are plain inputs, read in write order, and only the status
                    // returns.
                    ret = checkKeyExist(keyName, keyType);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_loadTr31KeyByPackName: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    String packageName = parcel.readString();
                    // Values are read in the Proxy's write order: string, int, string, array, int,
                    // array, int, int, array, int. A null string or array arrives as null.
                    int cipherLength = parcel.readInt();
                    String keyName = parcel.readString();
                    byte[] cipher = parcel.createByteArray();
                    int length = parcel.readInt();
                    byte[] recoveyKey = parcel.createByteArray();
                    int keyType = parcel.readInt();
                    int schemeType = parcel.readInt();
                    byte[] kcv = parcel.createByteArray();
                    int checkType = parcel.readInt();

                    // Inputs only. The reply carries just the exception header and the status.
                    ret = loadTr31KeyByPackName(packageName, cipherLength, keyName, cipher, length, recoveyKey, keyType, schemeType, kcv, checkType);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_readSpFlashForDms: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int type = parcel.readInt();
                    // Out
                    int byteLen = parcel.readInt();
                    // Same shape as readSpFlash: the caller's out.length sizes a fresh array, and
                    // a negative length gives null.
                    final byte[] out;
                    if (byteLen < 0) {
                        out = null;
                    } else {
                        out = new byte[byteLen];
                    }

                    // buffLen follows the length and is passed through unchanged.
                    int buffLen = parcel.readInt();

                    ret = readSpFlashForDms(type, out, buffLen);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    // As in readSpFlash, only the byte array follows the status.
                    reply.writeByteArray(out);
                    return true;
                }

                case TRANSACTION_writeSpFlashForDms: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    int gpCmd = parcel.readInt();
                    // The array is input here and is rebuilt from the request. No output is
                    // written for it.
                    byte[] out = parcel.createByteArray();
                    int buffLen = parcel.readInt();

                    ret = writeSpFlashForDms(gpCmd, out, buffLen);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_deleteKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    String key_name = parcel.readString();
                    int key_type = parcel.readInt();

                    // key_name may arrive as null when the caller sent a null string.
                    ret = deleteKey(key_name, key_type);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_checkSecurityStatus: {
                    parcel.enforceInterface(DESCRIPTOR);

                    // The returned status object, if any, is written into the reply after the
                    // exception header.
                    ISecurityStatus status = checkSecurityStatus();

                    // Out
                    reply.writeNoException();
                    // A 1/0 flag comes first so the Proxy knows whether an ISecurityStatus
                    // follows.
                    if (status != null) {
                        reply.writeInt(1);
                        status.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case TRANSACTION_readMagCardAfterRfFail: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // In
                    final IMagCardResponse magResp = new IMagCardResponse();

                    // No argument is read from the request. The implementation fills a fresh
                    // IMagCardResponse, and the caller's own object is never sent across.
                    ret = readMagCardAfterRfFail(magResp);

                    // Out
                    reply.writeNoException();
                    reply.writeInt(ret);
                    // The flag is always 1 here because magResp is never null. The Proxy still
                    // checks it before calling readFromParcel.
                    reply.writeInt(1);
                    magResp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

                default:
                    // Codes with no case go to Binder.onTransact, which handles the framework's
                    // own codes and returns false for the rest. A false result makes the Proxy
                    // fall back to sDefaultImpl.
                    return super.onTransact(code, parcel, reply, flags);
            }
        }

        /**
         * Client-side implementation for a service in another process. Each method obtains two
         * Parcels, writes the token and arguments, transacts synchronously, reads the exception
         * header and results, and recycles both Parcels in finally.
         */
        public static class Proxy implements IInsider {
            /**
             * Shared by every Proxy instance. It is consulted only when transact returns false,
             * and it is set through Stub.setDefaultImpl.
             */
            public static IInsider sDefaultImpl;
            /**
             * The remote binder that every call goes through. It is fixed at construction and
             * never replaced.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same token the Proxy writes at the head of each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * This method is the pattern that the other Proxy methods follow. Only the arguments
             * written, and the values read back, change from one method to the next.
             */
            @Override
            public int updateFirmware(byte[] packData, int timeout, IUpdateFirmwareListener fwListener) throws RemoteException {
                // Parcels come from a shared pool. The finally block returns both even when
                // transact or readException throws, or when the fallback path returns early.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token must be the first value written, because the Stub's
                    // enforceInterface reads it before any argument.
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeByteArray(packData);
                    parcel.writeInt(timeout);
                    // A null listener is written as a null Binder. Otherwise the listener's Binder
                    // is sent, so the service can call it back.
                    parcel.writeStrongBinder(fwListener != null ? fwListener.asBinder() : null);

                    // Flags of 0 make this a blocking two-way call. transact returns false when
                    // the receiving end does not handle the code. In that case, if a default
                    // implementation is set, it gets the original arguments and the reply is not
                    // read.
                    if (!mRemote.transact(TRANSACTION_updateFirmware, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.updateFirmware(packData, timeout, fwListener);
                    }
                    // Out
                    reply.readException();
                    // readException rethrows an exception the service wrote in place of a result.
                    // When there is none, it consumes the header so that this readInt gets the
                    // status.
                    return reply.readInt();
                } finally {
                    // Recycling happens after the return value has been read, so no data is lost.
                    // Neither Parcel may be used after this point.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same pattern as updateFirmware, with the array and its separate length as the only
             * payload.
             */
            @Override
            public int checkFirmware(byte[] packData, int len) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeByteArray(packData);
                    parcel.writeInt(len);

                    // If the code is unhandled and no default is set, execution continues and
                    // reads the reply as usual.
                    if (!mRemote.transact(TRANSACTION_checkFirmware, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.checkFirmware(packData, len);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int managerSystemLog(byte logSwitch) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeByte(logSwitch);

                    if (!mRemote.transact(TRANSACTION_managerSystemLog, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.managerSystemLog(logSwitch);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int printData(byte[] data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeByteArray(data);

                    if (!mRemote.transact(TRANSACTION_printData, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.printData(data);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the sizes of resp and respLen, not their contents. It then copies the
             * returned data into those same arrays, so the caller keeps its own references.
             */
            @Override
            public int transmitCmd(byte[] cmd, int cmdLen, byte[] resp, int[] respLen, int timeout) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeByteArray(cmd);
                    parcel.writeInt(cmdLen);
                    // Out
                    if (resp == null) {
                        // Writing -1 for a null buffer tells the Stub to pass null to the
                        // implementation. For example, resp = new byte[512] writes 512.
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(resp.length);
                    }

                    if (respLen == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(respLen.length);
                    }

                    // timeout goes last, after both lengths, matching the Stub's read order.
                    parcel.writeInt(timeout);

                    if (!mRemote.transact(TRANSACTION_transmitCmd, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.transmitCmd(cmd, cmdLen, resp, respLen, timeout);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    // readByteArray copies the reply's bytes into the caller's resp. The reply's
                    // length must equal resp.length, which holds because the Stub allocated the
                    // array from that length.
                    reply.readByteArray(resp);
                    // The int output is read after the bytes, in the order the Stub writes them.
                    reply.readIntArray(respLen);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int cancelOperation() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);

                    if (!mRemote.transact(TRANSACTION_cancelOperation, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.cancelOperation();
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Decodes the Bundle from the reply behind a presence flag. The returned object is a
             * new Bundle rebuilt from the reply.
             */
            @Override
            public Bundle getKernelVersionForInsider() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle kernelVersionBundle;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);

                    if (!mRemote.transact(TRANSACTION_getKernelVersionForInsider, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.getKernelVersionForInsider();
                    }
                    // Out
                    reply.readException();
                    // A 0 flag means the service returned null, so nothing more is read.
                    if (reply.readInt() != 0) {
                        kernelVersionBundle = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        kernelVersionBundle = null;
                    }
                    return kernelVersionBundle;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int enableLog(int level, int moduleID) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(level);
                    parcel.writeInt(moduleID);

                    if (!mRemote.transact(TRANSACTION_enableLog, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.enableLog(level, moduleID);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getLog(int defLevel) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(defLevel);

                    if (!mRemote.transact(TRANSACTION_getLog, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.getLog(defLevel);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends three input ints and two buffer lengths. The returned vendor bytes and ints
             * are then copied into the caller's arrays.
             */
            @Override
            public int genRsaKeyPairForWise(int alg, int modulusLength, int exponent, byte[] vendor, int[] vendorLen) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(alg);
                    parcel.writeInt(modulusLength);
                    parcel.writeInt(exponent);
                    // Out
                    if (vendor == null) {
                        // The buffer lengths travel instead of contents, with -1 for null, so the
                        // Stub can allocate matching outputs.
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(vendor.length);
                    }

                    if (vendorLen == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(vendorLen.length);
                    }

                    if (!mRemote.transact(TRANSACTION_genRsaKeyPairForWise, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.genRsaKeyPairForWise(alg, modulusLength, exponent, vendor, vendorLen);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    // The bytes come back before the ints. Each is copied into the array the
                    // caller passed.
                    reply.readByteArray(vendor);
                    reply.readIntArray(vendorLen);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends one input int and ten buffer lengths, then fills all ten caller arrays from
             * the reply.
             */
            @Override
            public int getRsaPairKey(int algorithm, int[] modulusLength, byte[] modulus, byte[] pubExponent, int[] privateExponentLength, byte[] privateExponent, byte[] prime1, byte[] prime2, byte[] primeExponent1, byte[] primeExponent2, byte[] coefficient) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(algorithm);
                    // Out
                    if (modulusLength == null) {
                        // The ten lengths are written in parameter order. Reordering them here
                        // without the Stub would make the service size each array from another
                        // parameter's length.
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(modulusLength.length);
                    }

                    if (modulus == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(modulus.length);
                    }

                    if (pubExponent == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(pubExponent.length);
                    }

                    if (privateExponentLength == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(privateExponentLength.length);
                    }

                    if (privateExponent == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(privateExponent.length);
                    }

                    if (prime1 == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(prime1.length);
                    }

                    if (prime2 == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(prime2.length);
                    }

                    if (primeExponent1 == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(primeExponent1.length);
                    }

                    if (primeExponent2 == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(primeExponent2.length);
                    }

                    if (coefficient == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(coefficient.length);
                    }

                    // On fallback, the default implementation receives the caller's own ten arrays
                    // directly.
                    if (!mRemote.transact(TRANSACTION_getRsaPairKey, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.getRsaPairKey(algorithm, modulusLength, modulus, pubExponent, privateExponentLength, privateExponent, prime1, prime2, primeExponent1, primeExponent2, coefficient);
                    }
                    // Out
                    reply.readException();
                    // The status comes first, then each array in parameter order, matching the
                    // Stub's writes.
                    ret = reply.readInt();
                    // Each read copies into the matching caller array, from modulusLength through
                    // to coefficient.
                    reply.readIntArray(modulusLength);
                    reply.readByteArray(modulus);
                    reply.readByteArray(pubExponent);
                    reply.readIntArray(privateExponentLength);
                    reply.readByteArray(privateExponent);
                    reply.readByteArray(prime1);
                    reply.readByteArray(prime2);
                    reply.readByteArray(primeExponent1);
                    reply.readByteArray(primeExponent2);
                    reply.readByteArray(coefficient);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Void call: it writes the region and listener, and reads back only the exception
             * header.
             */
            @Override
            public void startPassWordInput(IPinpadRegion pinpadRegion, IPasswordInputListener passwordInputListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    if (pinpadRegion != null) {
                        // Presence flag 1 means a flattened region follows. The Stub rebuilds it
                        // with IPinpadRegion.CREATOR.
                        parcel.writeInt(1);
                        // Flag 0 is used because the object is an argument, not a return value.
                        pinpadRegion.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // The listener goes as a Binder so the service can reach the caller's process
                    // with later results.
                    parcel.writeStrongBinder(passwordInputListener != null ? passwordInputListener.asBinder() : null);

                    // With no result to return, the fallback is simply called and then the method
                    // returns.
                    if (!mRemote.transact(TRANSACTION_startPassWordInput, parcel, reply, 0) && (sDefaultImpl != null)) {
                        sDefaultImpl.startPassWordInput(pinpadRegion, passwordInputListener);
                        return;
                    }

                    // Out
                    reply.readException();
                } finally {
                    // Nothing beyond the exception header was read before recycling, because the
                    // method returns void.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends twelve inputs in parameter order and returns the service's status. No output
             * arrays are involved.
             */
            @Override
            public int loadRsaEncryptedSymKey(int keyType, int rsaKeyIdx, int encryptKeyAlg, int encryptDataType, byte[] encryptSymKey, int encryptSymKeyLength, byte[] vdata, int vdataLength, int vDataType, byte[] kcv, int kcvLength, int dstKeyIdx) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(keyType);
                    // Each byte array is followed by its caller-given length int, mirroring the
                    // Stub's reads.
                    parcel.writeInt(rsaKeyIdx);
                    parcel.writeInt(encryptKeyAlg);
                    parcel.writeInt(encryptDataType);
                    // A null encryptSymKey is written with length -1 and reaches the
                    // implementation as null.
                    parcel.writeByteArray(encryptSymKey);
                    parcel.writeInt(encryptSymKeyLength);
                    parcel.writeByteArray(vdata);
                    parcel.writeInt(vdataLength);
                    parcel.writeInt(vDataType);
                    parcel.writeByteArray(kcv);
                    parcel.writeInt(kcvLength);
                    parcel.writeInt(dstKeyIdx);

                    if (!mRemote.transact(TRANSACTION_loadRsaEncryptedSymKey, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.loadRsaEncryptedSymKey(keyType, rsaKeyIdx, encryptKeyAlg, encryptDataType, encryptSymKey, encryptSymKeyLength, vdata, vdataLength, vDataType, kcv, kcvLength, dstKeyIdx);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the key index, algorithm, data and one int, followed by two output lengths and
             * padMode. The returned buffers are then copied into out and outLength.
             */
            @Override
            public int rsaEncryptByIndexForWise(int rsaKeyIdx, int encryptKeyAlg, byte[] data, int dataOffset, byte[] out, int[] outLength, int padMode) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(rsaKeyIdx);
                    parcel.writeInt(encryptKeyAlg);
                    parcel.writeByteArray(data);
                    // This int, passed as dataOffset, is the fourth value on the wire. The Stub
                    // reads it positionally as inLength.
                    parcel.writeInt(dataOffset);
                    // Out
                    if (out == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(out.length);
                    }

                    if (outLength == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(outLength.length);
                    }

                    // padMode is written after both lengths, matching the Stub's read order.
                    parcel.writeInt(padMode);

                    if (!mRemote.transact(TRANSACTION_rsaEncryptByIndexForWise, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.rsaEncryptByIndexForWise(rsaKeyIdx, encryptKeyAlg, data, dataOffset, out, outLength, padMode);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    // The bytes are copied into out and then the ints into outLength, in the order
                    // the Stub writes them.
                    reply.readByteArray(out);
                    reply.readIntArray(outLength);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout as rsaEncryptByIndexForWise. Only the transaction code differs.
             */
            @Override
            public int rsaDecryptByIndexForWise(int rsaKeyIdx, int encryptKeyAlg, byte[] data, int dataOffset, byte[] out, int[] outLength, int padMode) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(rsaKeyIdx);
                    parcel.writeInt(encryptKeyAlg);
                    parcel.writeByteArray(data);
                    parcel.writeInt(dataOffset);
                    // Out
                    if (out == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(out.length);
                    }

                    if (outLength == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(outLength.length);
                    }

                    parcel.writeInt(padMode);

                    // The encrypt and decrypt calls share this layout, and only the code decides
                    // which implementation method runs.
                    if (!mRemote.transact(TRANSACTION_rsaDecryptByIndexForWise, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.rsaDecryptByIndexForWise(rsaKeyIdx, encryptKeyAlg, data, dataOffset, out, outLength, padMode);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    reply.readByteArray(out);
                    reply.readIntArray(outLength);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends two input ints and two buffer lengths, then fills keyName and keyNameLen from
             * the reply.
             */
            @Override
            public int enumKey(int keyType, int keySystem, byte[] keyName, int[] keyNameLen) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(keyType);
                    parcel.writeInt(keySystem);
                    // Out
                    if (keyName == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(keyName.length);
                    }

                    if (keyNameLen == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(keyNameLen.length);
                    }

                    if (!mRemote.transact(TRANSACTION_enumKey, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.enumKey(keyType, keySystem, keyName, keyNameLen);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    // keyName must have the length the caller sent, because the Stub allocated the
                    // returned array from it.
                    reply.readByteArray(keyName);
                    reply.readIntArray(keyNameLen);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int testAllSpGpio() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);

                    if (!mRemote.transact(TRANSACTION_testAllSpGpio, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.testAllSpGpio();
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends out's length rather than its contents, followed by buffLen. It then copies the
             * returned bytes into out.
             */
            @Override
            public int readSpFlash(int gpCmd, byte[] out, int buffLen) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(gpCmd);
                    // Out
                    if (out == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(out.length);
                    }

                    // buffLen travels as a separate int after out's length and does not size
                    // anything on the Stub side.
                    parcel.writeInt(buffLen);

                    if (!mRemote.transact(TRANSACTION_readSpFlash, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.readSpFlash(gpCmd, out, buffLen);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    // Only one array is read, because this call has no int output.
                    reply.readByteArray(out);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The array here is input data. Its contents are sent, and nothing is read back into
             * it.
             */
            @Override
            public int writeSpFlash(int gpCmd, byte[] out, int buffLen) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(gpCmd);
                    // A null array is written with length -1 and arrives at the service as null.
                    parcel.writeByteArray(out);
                    parcel.writeInt(buffLen);

                    if (!mRemote.transact(TRANSACTION_writeSpFlash, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.writeSpFlash(gpCmd, out, buffLen);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends tmkName and its length, plus the two output buffer lengths. It fills vendor
             * and vendorLen from the reply.
             */
            @Override
            public int communicationTest(byte[] tmkName, int tmkNamelen, byte[] vendor, int[] vendorLen) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeByteArray(tmkName);
                    parcel.writeInt(tmkNamelen);
                    // Out
                    if (vendor == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(vendor.length);
                    }

                    if (vendorLen == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(vendorLen.length);
                    }

                    if (!mRemote.transact(TRANSACTION_communicationTest, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.communicationTest(tmkName, tmkNamelen, vendor, vendorLen);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    // The byte output is read first and then the int output.
                    reply.readByteArray(vendor);
                    reply.readIntArray(vendorLen);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends keyName and then plainkeyinfo behind a presence flag. Only the status comes
             * back.
             */
            @Override
            public int injectPlainKey(String keyName, IPlainKeyInfo plainkeyinfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeString(keyName);
                    // Flag 1 with the flattened object, or 0 for null. The Stub reads the flag
                    // before deciding whether to rebuild the object.
                    if (plainkeyinfo != null) {
                        parcel.writeInt(1);
                        plainkeyinfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    if (!mRemote.transact(TRANSACTION_injectPlainKey, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.injectPlainKey(keyName, plainkeyinfo);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout as injectPlainKey, carrying an ICipherKeyInfo instead.
             */
            @Override
            public int injectCipherKey(String keyName, ICipherKeyInfo cipherkeyinfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeString(keyName);
                    if (cipherkeyinfo != null) {
                        parcel.writeInt(1);
                        cipherkeyinfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    if (!mRemote.transact(TRANSACTION_injectCipherKey, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.injectCipherKey(keyName, cipherkeyinfo);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int checkKeyExist(String keyName, int keyType) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeString(keyName);
                    parcel.writeInt(keyType);

                    if (!mRemote.transact(TRANSACTION_checkKeyExist, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.checkKeyExist(keyName, keyType);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes ten inputs in parameter order. Their order must stay in step with the Stub
             * case, which reads them positionally.
             */
            @Override
            public int loadTr31KeyByPackName(String PackageName, int mCipherLength, String keyName, byte[] mCipher, int mLength, byte[] mRecoveyptKey, int mKeyType, int schemeType, byte[] mKcv, int mCheckType) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeString(PackageName);
                    // mCipherLength sits between the two strings on the wire, ahead of the mCipher
                    // array it accompanies.
                    parcel.writeInt(mCipherLength);
                    parcel.writeString(keyName);
                    parcel.writeByteArray(mCipher);
                    parcel.writeInt(mLength);
                    parcel.writeByteArray(mRecoveyptKey);
                    parcel.writeInt(mKeyType);
                    parcel.writeInt(schemeType);
                    parcel.writeByteArray(mKcv);
                    parcel.writeInt(mCheckType);

                    if (!mRemote.transact(TRANSACTION_loadTr31KeyByPackName, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.loadTr31KeyByPackName(PackageName, mCipherLength, keyName, mCipher, mLength, mRecoveyptKey, mKeyType, schemeType, mKcv, mCheckType);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same flow as readSpFlash, under its own transaction code.
             */
            @Override
            public int readSpFlashForDms(int type, byte[] out, int buffLen) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(type);
                    // Out
                    if (out == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(out.length);
                    }

                    parcel.writeInt(buffLen);

                    if (!mRemote.transact(TRANSACTION_readSpFlashForDms, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.readSpFlashForDms(type, out, buffLen);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    // Bytes are copied into the caller's out, whose length the Stub used for its
                    // allocation.
                    reply.readByteArray(out);
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same flow as writeSpFlash, under its own transaction code.
             */
            @Override
            public int writeSpFlashForDms(int gpCmd, byte[] out, int buffLen) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeInt(gpCmd);
                    parcel.writeByteArray(out);
                    parcel.writeInt(buffLen);

                    if (!mRemote.transact(TRANSACTION_writeSpFlashForDms, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.writeSpFlashForDms(gpCmd, out, buffLen);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Two inputs go out, and the status comes back.
             */
            @Override
            public int deleteKey(String key_name, int key_type) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // In
                    parcel.writeString(key_name);
                    parcel.writeInt(key_type);

                    if (!mRemote.transact(TRANSACTION_deleteKey, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.deleteKey(key_name, key_type);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();
                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Decodes an ISecurityStatus from the reply behind a presence flag, or takes the
             * default implementation's value on fallback.
             */
            @Override
            public ISecurityStatus checkSecurityStatus() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ISecurityStatus status;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);

                    // Here the result is assigned in both branches and returned once after them.
                    // The outcome matches the other methods: the fallback value when the code is
                    // unhandled, otherwise the decoded reply.
                    if (!mRemote.transact(TRANSACTION_checkSecurityStatus, parcel, reply, 0) && (sDefaultImpl != null)) {
                        status = sDefaultImpl.checkSecurityStatus();
                    } else {
                        // Out
                        reply.readException();
                        // Flag 0 means the service returned null. Otherwise the object is rebuilt
                        // with ISecurityStatus.CREATOR.
                        if (reply.readInt() != 0) {
                            status = ISecurityStatus.CREATOR.createFromParcel(reply);
                        } else {
                            status = null;
                        }
                    }

                    return status;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the token. The reply's status and flattened response are then loaded into
             * the caller's magResp.
             */
            @Override
            public int readMagCardAfterRfFail(IMagCardResponse magResp) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret;

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);

                    // magResp is never written into the request. On fallback, the default
                    // implementation receives the caller's object directly.
                    if (!mRemote.transact(TRANSACTION_readMagCardAfterRfFail, parcel, reply, 0) && (sDefaultImpl != null)) {
                        return sDefaultImpl.readMagCardAfterRfFail(magResp);
                    }
                    // Out
                    reply.readException();
                    ret = reply.readInt();

                    // The flag guards readFromParcel. When it is non-zero, the caller's object is
                    // filled in place.
                    if (0 != reply.readInt()) {
                        // Because this loads the reply into the existing object, magResp must not
                        // be null whenever the service writes a flag of 1.
                        magResp.readFromParcel(reply);
                    }

                    return ret;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }

        /**
         * Sets the default implementation of IInsider.
         */
        public static boolean setDefaultImpl(IInsider impl) {
            // Accepts only the first non-null implementation. Later calls, or a null impl, leave
            // the field unchanged and return false, so the fallback cannot be replaced once set.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Every int method returns 0 and both object-returning interface methods return null.
     * startPassWordInput does nothing, and output arrays are left untouched. asBinder returns null
     * because no Binder stands behind this class. It can be registered through Stub.setDefaultImpl
     * as the fallback for unhandled codes.
     */
    class Default implements IInsider {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int updateFirmware(byte[] packData, int timeout, IUpdateFirmwareListener fwListener) {
            // Returns 0 without reading packData or calling the listener.
            return 0;
        }

        @Override
        public int checkFirmware(byte[] packData, int len) {
            return 0;
        }

        @Override
        public int managerSystemLog(byte logSwitch) {
            return 0;
        }

        @Override
        public int printData(byte[] data) {
            return 0;
        }

        @Override
        public int transmitCmd(byte[] cmd, int cmdLen, byte[] resp, int[] respLen, int timeout) {
            // resp and respLen are not written. A caller that reaches this through the Proxy
            // fallback keeps whatever its buffers held before the call.
            return 0;
        }

        @Override
        public int cancelOperation() {
            return 0;
        }

        @Override
        public Bundle getKernelVersionForInsider() {
            // Returns null, which a Proxy caller cannot tell apart from a service that returned no
            // Bundle.
            return null;
        }

        @Override
        public int enableLog(int level, int moduleID) {
            return 0;
        }

        @Override
        public int getLog(int defLevel) {
            return 0;
        }

        @Override
        public int genRsaKeyPairForWise(int alg, int modulusLength, int exponent, byte[] vendor, int[] vendorLen) {
            return 0;
        }

        @Override
        public int getRsaPairKey(int alg, int[] modulusLength, byte[] modulus, byte[] pubExponent, int[] privateExponentLen, byte[] privateExponent, byte[] prime1, byte[] prime2, byte[] primeExponent1, byte[] primeExponent2, byte[] coefficient) {
            // None of the ten output arrays is touched, so the caller's buffers keep their
            // previous contents alongside the 0 status.
            return 0;
        }

        /**
         * Does nothing and makes no listener callback.
         */
        @Override
        public void startPassWordInput(IPinpadRegion pinpadRegion, IPasswordInputListener passwordInputListener) {
        }

        @Override
        public int loadRsaEncryptedSymKey(int keyType, int rsaKeyIdx, int encryptKeyAlg, int encryptDataType, byte[] encryptSymKey, int encryptSymKeyLength, byte[] vdata, int vdataLength, int vDataType, byte[] kcv, int kcvLength, int dstKeyIdx) {
            return 0;
        }

        @Override
        public int rsaEncryptByIndexForWise(int rsaKeyIdx, int encryptKeyAlg, byte[] data, int dataOffset, byte[] out, int[] outLength, int padMode) {
            return 0;
        }

        @Override
        public int rsaDecryptByIndexForWise(int rsaKeyIdx, int encryptKeyAlg, byte[] data, int dataOffset, byte[] out, int[] outLength, int padMode) {
            return 0;
        }

        @Override
        public int enumKey(int keyType, int keySystem, byte[] keyName, int[] keyNameLen) {
            return 0;
        }

        @Override
        public int testAllSpGpio() {
            return 0;
        }

        @Override
        public int readSpFlash(int gpCmd, byte[] out, int buffLen) {
            return 0;
        }

        @Override
        public int writeSpFlash(int gpCmd, byte[] out, int buffLen) {
            return 0;
        }

        @Override
        public int communicationTest(byte[] tmkName, int tmkNamelen, byte[] vendor, int[] vendorLen) {
            return 0;
        }

        @Override
        public int injectPlainKey(String keyName, IPlainKeyInfo plainkeyinfo) {
            return 0;
        }

        @Override
        public int injectCipherKey(String keyName, ICipherKeyInfo cipherkeyinfo) {
            return 0;
        }

        @Override
        public int checkKeyExist(String keyName, int keyType) {
            return 0;
        }

        @Override
        public int loadTr31KeyByPackName(String PackageName, int mCipherLength, String keyName, byte[] mCipher, int mLength, byte[] mRecoveyptKey, int mKeyType, int schemeType, byte[] mKcv, int mCheckType) {
            return 0;
        }

        @Override
        public int readSpFlashForDms(int type, byte[] out, int buffLen) {
            return 0;
        }

        @Override
        public int writeSpFlashForDms(int gpCmd, byte[] out, int buffLen) {
            return 0;
        }

        @Override
        public int deleteKey(String key_name, int key_type) {
            return 0;
        }

        @Override
        public ISecurityStatus checkSecurityStatus() {
            // Returns null, the same result a caller gets when the service reports no status.
            return null;
        }

        @Override
        public int readMagCardAfterRfFail(IMagCardResponse magResp) {
            // magResp is left exactly as the caller passed it, with 0 returned as the status.
            return 0;
        }
    }
}

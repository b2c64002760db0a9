/*
 * Declares six PIN pad calls and carries them over Binder. PedProxy writes the interface token and
 * each argument into a Parcel, sends it under the call's code (1 to 6), then reads the exception
 * header and the result. PedStub's onTransact reads the same fields in the same order and calls
 * the service's implementation. A Parcel has no field names, so the codes and argument order must
 * match exactly on both sides, or values land in the wrong parameters.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the PIN pad of the card reader maker's device service. The proxy sends each call
 * as one transaction (the method's number, from 1) and reads the answer; the stub serves the same
 * transactions in the service's process.
 */
public interface IPedService extends IInterface {
    /**
     * Transaction 1: a nullable Bundle and a listener that crosses as its binder; only the
     * exception header comes back.
     */
    void sendRequest(Bundle options, IInterface listener) throws RemoteException;

    int getStatus() throws RemoteException;

    String getVersion() throws RemoteException;

    int getKeyMode() throws RemoteException;

    /**
     * Transaction 5: the boolean answer crosses as an int, nonzero meaning true.
     */
    boolean verifyData(int keyIndex, int keyMode, byte[] data, int mode, byte[] mac) throws RemoteException;

    /**
     * Transaction 6: fifteen arguments in exactly this order, which the stub reads and the proxy
     * writes one for one.
     */
    boolean loadKeys(int keyIndex, int keyMode, byte[] key2, byte[] key1, byte[] key3, int length3, byte[] key5, byte[] key4, byte[] key6, int length6, byte[] key8, byte[] key7, byte[] key9, int length9, int flags) throws RemoteException;

    /**
     * Service side: a concrete subclass implements the six methods. attachInterface registers it
     * under DESCRIPTOR, so a caller in the same process finds this object through
     * queryLocalInterface without going through transactions.
     */
    abstract class PedStub extends Binder implements IPedService {
        /**
         * Written as the token by every proxy call and checked by enforceInterface in every stub
         * case, so both ends must use the same text.
         */
        public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.ped.SDKPed";

        public PedStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int _flags) throws RemoteException {
            // The framework's descriptor query carries no token, so it is answered before any
            // enforceInterface check.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    // enforceInterface throws when the caller's token differs from DESCRIPTOR, so
                    // a call meant for another interface never reaches sendRequest.
                    _data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: 0 means the proxy sent null; anything else
                    // means a Bundle follows.
                    Bundle options = _data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_data) : null;
                    IBinder listenerBinder = _data.readStrongBinder();
                    // In the same process the listener's own object is found and used directly;
                    // from another process only its binder arrives.
                    IInterface localListener = listenerBinder == null ? null : listenerBinder.queryLocalInterface(listenerBinder.getInterfaceDescriptor());
                    // A remote listener is wrapped in an IInterface whose asBinder returns the
                    // received binder, and a null binder stays null.
                    IInterface listener = localListener != null || listenerBinder == null ? localListener : () -> listenerBinder;
                    sendRequest(options, listener);
                    // The exception header goes first because the proxy's readException reads it
                    // before any result.
                    _reply.writeNoException();
                    return true;
                }
                case 2: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getStatus();
                    _reply.writeNoException();
                    _reply.writeInt(result);
                    return true;
                }
                case 3: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getVersion();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 4: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getKeyMode();
                    _reply.writeNoException();
                    _reply.writeInt(result);
                    return true;
                }
                case 5: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Reads in the proxy's write order: two ints, the data array, mode, then the
                    // MAC array.
                    int keyIndex = _data.readInt();
                    int keyMode = _data.readInt();
                    byte[] data = _data.createByteArray();
                    int mode = _data.readInt();
                    byte[] mac = _data.createByteArray();
                    boolean result = verifyData(keyIndex, keyMode, data, mode, mac);
                    _reply.writeNoException();
                    // The boolean crosses as 1 or 0.
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 6: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Matches PedProxy.loadKeys one for one, so key2 before key1 and key5 before
                    // key4 here mirror the proxy's writes; change both sides together.
                    int keyIndex = _data.readInt();
                    int keyMode = _data.readInt();
                    byte[] key2 = _data.createByteArray();
                    byte[] key1 = _data.createByteArray();
                    byte[] key3 = _data.createByteArray();
                    int length3 = _data.readInt();
                    byte[] key5 = _data.createByteArray();
                    byte[] key4 = _data.createByteArray();
                    byte[] key6 = _data.createByteArray();
                    int length6 = _data.readInt();
                    byte[] key8 = _data.createByteArray();
                    byte[] key7 = _data.createByteArray();
                    byte[] key9 = _data.createByteArray();
                    int length9 = _data.readInt();
                    int flags = _data.readInt();
                    boolean result = loadKeys(keyIndex, keyMode, key2, key1, key3, length3, key5, key4, key6, length6, key8, key7, key9, length9, flags);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes outside 1 to 6 go to Binder's own handling.
                    return super.onTransact(code, _data, _reply, _flags);
            }
        }

        /**
         * Client side around a remote binder; flags 0 asks for a reply, so each call blocks in
         * transact until the service answers.
         */
        public static final class PedProxy implements IPedService {
            public final IBinder remote;

            public PedProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendRequest(Bundle options, IInterface listener) throws RemoteException {
                // Both parcels come from a pool and go back in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag that the stub checks before reading a Bundle.
                    if (options != null) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Only the listener's binder crosses; the stub builds an IInterface around it
                    // again.
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the stub recorded; this must come before any result
                    // is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Read right after the exception header, where the stub wrote the int.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // A null version written by the service comes back as null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getKeyMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean verifyData(int keyIndex, int keyMode, byte[] data, int mode, byte[] mac) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order the stub's case 5 reads: keyIndex, keyMode, data, mode, mac.
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyMode);
                    _data.writeByteArray(data);
                    _data.writeInt(mode);
                    _data.writeByteArray(mac);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is true, matching the stub's 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean loadKeys(int keyIndex, int keyMode, byte[] key2, byte[] key1, byte[] key3, int length3, byte[] key5, byte[] key4, byte[] key6, int length6, byte[] key8, byte[] key7, byte[] key9, int length9, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Three groups of three arrays, each followed by its length int, and flags
                    // last; the stub reads them back in this same order.
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyMode);
                    _data.writeByteArray(key2);
                    _data.writeByteArray(key1);
                    _data.writeByteArray(key3);
                    _data.writeInt(length3);
                    _data.writeByteArray(key5);
                    _data.writeByteArray(key4);
                    _data.writeByteArray(key6);
                    _data.writeInt(length6);
                    _data.writeByteArray(key8);
                    _data.writeByteArray(key7);
                    _data.writeByteArray(key9);
                    _data.writeInt(length9);
                    _data.writeInt(flags);
                    // Code 6 must match the stub's case 6.
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

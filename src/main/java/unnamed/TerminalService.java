/*
 * Defines five calls on a remote service and both sides of their Binder plumbing. The proxy writes
 * the interface token and then each argument in a fixed order, sends a synchronous transaction
 * numbered 1 to 5, and rethrows any exception the reply carries. Stub.onTransact checks the token,
 * reads the arguments back in the same order and calls the matching abstract method. A change to a
 * write in the proxy needs the same change to the read in the stub, or the two processes misparse
 * each other.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the transaction processing of the card reader maker's device service. The proxy sends each call
 * as one transaction (the method's number, from 1) and reads the answer; the stub serves the same
 * transactions in the service's process.
 */
public interface TerminalService extends IInterface {
    void sendCommand(int command, String data) throws RemoteException;

    void abortTransaction() throws RemoteException;

    void startEmv(Bundle options, IInterface listener) throws RemoteException;

    void importOnlineResult(Bundle result) throws RemoteException;

    void sendPinResult(int result, byte[] pinBlock) throws RemoteException;

    /**
     * Subclass this in the serving process. The constructor registers the stub under DESCRIPTOR,
     * so queryLocalInterface on it returns the stub itself to a caller in the same process.
     */
    abstract class Stub extends Binder implements TerminalService {
        public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.trans.SDKTrans";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int _flags) throws RemoteException {
            // The framework's descriptor query is answered with DESCRIPTOR, without a token check.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // any argument is read.
                    _data.enforceInterface(DESCRIPTOR);
                    int command = _data.readInt();
                    String data = _data.readString();
                    sendCommand(command, data);
                    _reply.writeNoException();
                    return true;
                }
                case 2: {
                    _data.enforceInterface(DESCRIPTOR);
                    abortTransaction();
                    _reply.writeNoException();
                    return true;
                }
                case 3: {
                    _data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: 0 means the proxy passed null, and any other
                    // value means a Bundle follows.
                    Bundle options = _data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_data) : null;
                    final IBinder listenerBinder = _data.readStrongBinder();
                    // A listener living in this process resolves to its local object. A remote
                    // binder has none, so it gets a thin wrapper whose asBinder hands back that
                    // binder, which lets startEmv still reach it.
                    IInterface listener = listenerBinder == null ? null : listenerBinder.queryLocalInterface(listenerBinder.getInterfaceDescriptor());
                    if (listener == null && listenerBinder != null) {
                        listener = new IInterface() {
                            @Override
                            public IBinder asBinder() {
                                return listenerBinder;
                            }
                        };
                    }
                    startEmv(options, listener);
                    _reply.writeNoException();
                    return true;
                }
                case 4: {
                    _data.enforceInterface(DESCRIPTOR);
                    Bundle result = _data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_data) : null;
                    importOnlineResult(result);
                    _reply.writeNoException();
                    return true;
                }
                case 5: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = _data.readInt();
                    // createByteArray returns null when the proxy wrote a null array.
                    byte[] pinBlock = _data.createByteArray();
                    sendPinResult(result, pinBlock);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which handles the framework's own transactions
                    // and returns false for the rest.
                    return super.onTransact(code, _data, _reply, _flags);
            }
        }

        /**
         * Used on the calling side around a binder obtained from the service; each call blocks
         * until the service returns.
         */
        public static final class Proxy implements TerminalService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendCommand(int command, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, since the stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(command);
                    _data.writeString(data);
                    // Flags 0 make this a two-way call, so the reply parcel is filled before
                    // transact returns.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the stub reported; after the stub's writeNoException
                    // this does nothing.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so both pooled parcels are returned even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abortTransaction() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startEmv(Bundle options, IInterface listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the stub's presence flag: 1 followed by the Bundle, or 0 alone for
                    // null.
                    if (options != null) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null listener is sent as a null binder, which the stub passes on as a null
                    // listener.
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void importOnlineResult(Bundle result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendPinResult(int result, byte[] pinBlock) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    // Written with its length, or with -1 for a null array, which the stub reads
                    // back as null.
                    _data.writeByteArray(pinBlock);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

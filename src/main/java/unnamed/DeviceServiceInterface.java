/*
 * Gives clients the binders of the device service's parts, one call each, over Binder. A client
 * wraps the service's entry binder in Stub.Proxy. Each method writes the interface token, sends a
 * synchronous transaction numbered by the method's place in the list, checks for a remote
 * exception and reads back a binder object. The service implements the nine getters in a Stub
 * subclass. Its onTransact checks the token, calls the getter with the matching number, and writes
 * "no exception" and then the binder. Before calling a returned binder, the client wraps it in the
 * proxy of whatever interface that object implements.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the entry point of the card reader maker's device service. The proxy sends each call
 * as one transaction (the method's number, from 1) and reads the answer; the stub serves the same
 * transactions in the service's process.
 */
public interface DeviceServiceInterface extends IInterface {
    /**
     * Transaction code 1. The numbers follow the order of this list, so adding or moving a method
     * changes the codes that clients and the service must agree on.
     */
    IBinder getDeviceManagerBinder() throws RemoteException;

    IBinder getDeviceInfoBinder() throws RemoteException;

    IBinder getEmvBinder() throws RemoteException;

    IBinder getPedBinder() throws RemoteException;

    IBinder getCardReader() throws RemoteException;

    IBinder getTransBinder() throws RemoteException;

    IBinder getIccBinder() throws RemoteException;

    IBinder getIccCard() throws RemoteException;

    IBinder getRfCard() throws RemoteException;

    abstract class Stub extends Binder implements DeviceServiceInterface {
        /**
         * Every request starts with this token and the stub checks it. It also answers
         * INTERFACE_TRANSACTION, so proxy and stub must carry the identical string.
         */
        public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.deviceService.SDKDeviceService";

        public Stub() {
            // Registers this object for DESCRIPTOR, so an in-process lookup for that token finds
            // this object directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int _flags) throws RemoteException {
            // Answers the framework's descriptor query before the switch. That query carries no
            // token, so enforceInterface must not run for it.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    // Throws SecurityException when the request's token is not DESCRIPTOR, so
                    // calls for another interface are refused before any getter runs.
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getDeviceManagerBinder();
                    _reply.writeNoException();
                    // writeStrongBinder sends a reference to the binder object. The client
                    // receives a proxy to that same object, or the object itself within one
                    // process, and a null stays null.
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 2: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getDeviceInfoBinder();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 3: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getEmvBinder();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 4: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getPedBinder();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 5: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getCardReader();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 6: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getTransBinder();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 7: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getIccBinder();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 8: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getIccCard();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                case 9: {
                    _data.enforceInterface(DESCRIPTOR);
                    IBinder result = getRfCard();
                    _reply.writeNoException();
                    _reply.writeStrongBinder(result);
                    return true;
                }
                default:
                    // Codes outside 1 to 9, other than INTERFACE_TRANSACTION, fall to Binder's
                    // default handling, which returns false for codes it does not know.
                    return super.onTransact(code, _data, _reply, _flags);
            }
        }

        public static final class Proxy implements DeviceServiceInterface {
            /**
             * The device service's entry binder; each getter is one transaction on it.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Hands out the remote binder, so code that needs the underlying object gets the
                // service's binder rather than this wrapper.
                return remote;
            }

            @Override
            public IBinder getDeviceManagerBinder() throws RemoteException {
                // Pooled parcels; the finally block recycles both on every path, including a
                // thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 1 reaches case 1 of Stub.onTransact. Flag 0 blocks until the reply
                    // arrives, and a dead service surfaces as a RemoteException.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; on success the next
                    // field is the binder.
                    _reply.readException();
                    // Returns a raw IBinder, or null if the service wrote null. It has to be
                    // wrapped in the matching interface's proxy before its methods can be called.
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getDeviceInfoBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Example: getDeviceInfoBinder sends code 2, the stub runs case 2, and the
                    // binder returned by its getDeviceInfoBinder comes back here as a reference to
                    // that service object.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getEmvBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getPedBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getCardReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getTransBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getIccBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getIccCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getRfCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 9 is the last one and must match case 9 in onTransact.
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

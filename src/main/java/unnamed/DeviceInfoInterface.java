/*
 * Defines the nine device-information calls and carries them between processes over Binder. A
 * client wraps the service's binder in Stub.Proxy. Each proxy method writes the interface token
 * into a pooled request parcel and sends a synchronous transaction whose code is the method's
 * number. It then checks the reply for a remote exception and reads the string answer. On the
 * service side, a Stub subclass implements the nine methods. Its onTransact checks the token,
 * calls the method with the same number, and writes "no exception" followed by the result. Both
 * sides must keep the same codes and the same order of reply fields.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the device information of the card reader maker's device service. The proxy sends each call
 * as one transaction (the method's number, from 1) and reads the answer; the stub serves the same
 * transactions in the service's process.
 */
public interface DeviceInfoInterface extends IInterface {
    /**
     * Transaction code 1. Each method's code is its position in this list, so inserting or
     * reordering methods here breaks every client or service built against the old numbering.
     */
    String getPosId() throws RemoteException;

    String getPsamId() throws RemoteException;

    String getMerchantId() throws RemoteException;

    String getVendorCode() throws RemoteException;

    String getFirmwareVersion() throws RemoteException;

    String getHardwareVersion() throws RemoteException;

    /**
     * Code 7 is the only call with no answer: the reply holds just the exception header, so its
     * proxy reads nothing after readException.
     */
    void loadInfo() throws RemoteException;

    String getCompileTime() throws RemoteException;

    String getBootloaderVersion() throws RemoteException;

    abstract class Stub extends Binder implements DeviceInfoInterface {
        /**
         * The interface token is written first into every request and checked by the stub. It also
         * answers the framework's INTERFACE_TRANSACTION query, so proxy and stub must carry the
         * identical string.
         */
        public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.deviceInfo.SDKDeviceInfo";

        public Stub() {
            // Registers this object under DESCRIPTOR, so a lookup of the local interface for that
            // token in the same process returns this object and calls skip the parcel round trip.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int _flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's query for the interface name. It is
            // answered before the switch and without a token check because that query carries no
            // token.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    // enforceInterface reads the token the proxy wrote and throws
                    // SecurityException if it does not match DESCRIPTOR, so a parcel meant for
                    // another interface is never served.
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getPosId();
                    // The "no exception" header must come before the result because the proxy
                    // calls readException before readString. An exception thrown by getPosId skips
                    // this line; the Binder framework writes it into the reply instead, and
                    // readException rethrows it in the client.
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 2: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getPsamId();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 3: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getMerchantId();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 4: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getVendorCode();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 5: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getFirmwareVersion();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 6: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getHardwareVersion();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 7: {
                    _data.enforceInterface(DESCRIPTOR);
                    // loadInfo returns nothing, so after the exception header nothing else is
                    // written to the reply.
                    loadInfo();
                    _reply.writeNoException();
                    return true;
                }
                case 8: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getCompileTime();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case 9: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getBootloaderVersion();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                default:
                    // Other codes go to Binder's default handling, which serves the framework's
                    // built-in transactions and returns false for codes it does not know.
                    return super.onTransact(code, _data, _reply, _flags);
            }
        }

        public static final class Proxy implements DeviceInfoInterface {
            /**
             * The service's binder, possibly in another process; every call goes through its
             * transact.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so code that needs the underlying
                // object gets the service's binder rather than this wrapper.
                return remote;
            }

            @Override
            public String getPosId() throws RemoteException {
                // Both parcels come from Android's pool and go back in the finally block below,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 1 selects case 1 in Stub.onTransact. Flag 0 makes the call synchronous,
                    // so it blocks until the service has written the reply; a dead service raises
                    // DeadObjectException, a RemoteException.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply. Only after
                    // this returns normally does the next field hold the string.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPsamId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMerchantId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Example: getMerchantId sends code 3, the stub runs case 3, and the string
                    // its getMerchantId returned comes back here; a null written by the service
                    // reads back as null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVendorCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFirmwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getHardwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No string follows in the reply for code 7, so nothing is read after
                    // readException. The call still blocks until the service has finished
                    // loadInfo.
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCompileTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getBootloaderVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 9 is the highest; proxy and stub must keep the same number for each
                    // method.
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

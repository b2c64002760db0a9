/*
 * Carries three chip card slot calls over Binder. The proxy writes the interface token and
 * arguments into a Parcel, sends them under codes 1 to 3 and reads the exception header and
 * result. The stub's onTransact reads them back in the same order and calls the service's
 * implementation, so both sides must keep codes and order in step.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the chip card slot of the card reader maker's device service. The proxy sends each call
 * as one transaction (the method's number, from 1) and reads the answer; the stub serves the same
 * transactions in the service's process.
 */
public interface IccInterface extends IInterface {
    byte[] getCardData() throws RemoteException;

    boolean powerOff() throws RemoteException;

    /**
     * Transaction 3: the length int travels before the APDU array, and the reply array is returned
     * as the stub wrote it.
     */
    byte[] sendApdu(int length, byte[] apdu) throws RemoteException;

    abstract class Stub extends Binder implements IccInterface {
        /**
         * Checked by enforceInterface in every stub case and written as the token by every proxy
         * call.
         */
        public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.iccard.SDKIccard";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int _flags) throws RemoteException {
            // The framework's descriptor query arrives without a token, so it is answered before
            // the switch.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    _data.enforceInterface(DESCRIPTOR);
                    byte[] result = getCardData();
                    _reply.writeNoException();
                    // writeByteArray also carries null, so a null from getCardData reaches the
                    // caller as null.
                    _reply.writeByteArray(result);
                    return true;
                }
                case 2: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = powerOff();
                    _reply.writeNoException();
                    // The boolean crosses as 1 or 0.
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Read in the proxy's write order: length first, then the array.
                    int length = _data.readInt();
                    byte[] apdu = _data.createByteArray();
                    byte[] result = sendApdu(length, apdu);
                    _reply.writeNoException();
                    _reply.writeByteArray(result);
                    return true;
                }
                // Codes outside 1 to 3 go to Binder's own handling.
                default:
                    return super.onTransact(code, _data, _reply, _flags);
            }
        }

        public static final class Proxy implements IccInterface {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] getCardData() throws RemoteException {
                // Pooled parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the stub recorded; it must come before the result is
                    // read.
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean powerOff() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is true, matching the stub's 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] sendApdu(int length, byte[] apdu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Keep this order; the stub's case 3 reads length before the array.
                    _data.writeInt(length);
                    _data.writeByteArray(apdu);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

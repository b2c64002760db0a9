/*
 * Carries a single call, sendApdu, across processes. The proxy packs the interface token, the
 * length and the APDU bytes into a parcel in that order. The stub unpacks them in the same order,
 * runs its own sendApdu, then writes a no-exception marker and the result bytes. Both sides must
 * agree on the descriptor and on transaction number 1.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the contactless card field of the card reader maker's device service. The proxy sends each call
 * as one transaction (the method's number, from 1) and reads the answer; the stub serves the same
 * transactions in the service's process.
 */
public interface CryptoInterface extends IInterface {
    byte[] sendApdu(int length, byte[] apdu) throws RemoteException;

    abstract class Stub extends Binder implements CryptoInterface {
        /**
         * Every caller writes this token first; enforceInterface in the stub rejects a parcel
         * whose token differs.
         */
        public static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.rfcard.SDKRfcard";

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object rather than a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int _flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder serves; the answer is the
            // descriptor.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    _data.enforceInterface(DESCRIPTOR);
                    int length = _data.readInt();
                    byte[] apdu = _data.createByteArray();
                    byte[] result = sendApdu(length, apdu);
                    _reply.writeNoException();
                    _reply.writeByteArray(result);
                    return true;
                }
                default:
                    // Codes other than 1 are left to Binder's own handling.
                    return super.onTransact(code, _data, _reply, _flags);
            }
        }

        public static final class Proxy implements CryptoInterface {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] sendApdu(int length, byte[] apdu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(length);
                    _data.writeByteArray(apdu);
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows here an exception the stub reported; it comes before the result
                    // because the stub writes its marker first.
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

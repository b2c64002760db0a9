/*
 * Binder interface to a remote card reader service: open it in a mode, start a read that reports
 * back through a listener binder, change the detection mode, and close it. The Proxy marshals each
 * call into a Parcel headed by the interface token and runs a blocking transaction on the remote
 * binder. It then rethrows any service-side exception from the reply and, where a result is
 * expected, decodes a nonzero int as true.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CardReaderInterface extends IInterface {
    boolean open(int mode) throws RemoteException;

    void startRead(Bundle bundle, SDKCheckCardListenerStub callbackStub) throws RemoteException;

    boolean setDetectMode(int mode) throws RemoteException;

    boolean close() throws RemoteException;

    public static abstract class Stub extends Binder implements CardReaderInterface {
        /**
         * Zero serves as the transact flags, so every call is synchronous rather than one-way, and
         * also as the writeToParcel flags for the Bundle.
         */
        public static final int defaultCode;

        static {
            defaultCode = 0;
        }

        /**
         * Client side. Each call is marshalled into a Parcel and sent through the remote binder:
         * open uses transaction 1, startRead uses 2, setDetectMode 3 and close uses 4.
         */
        public static final class Proxy implements CardReaderInterface {
            /**
             * Binder of the service; each of the four calls transacts on it and asBinder returns
             * it.
             */
            public final IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final boolean open(int mode) throws RemoteException {
                // Both parcels come from the pool, and the finally block recycles them whether the
                // call returns or throws.
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first and must match the descriptor the service side checks,
                    // or the transaction is rejected.
                    request.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.cardreader.SDKCardReader");
                    request.writeInt(mode);
                    boolean transact = this.remote.transact(1, request, reply, Stub.defaultCode);
                    boolean result = false;
                    if (!transact) {
                        int code = Stub.defaultCode;
                    }
                    // readException has to run before the result is read, since the reply starts
                    // with the exception header; it throws here if the service failed.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public final void startRead(Bundle bundle, SDKCheckCardListenerStub callbackStub) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.cardreader.SDKCardReader");
                    // The 1 flags a non-null parcelable, as AIDL marshalling does; bundle itself
                    // must not be null or writeToParcel throws NullPointerException.
                    request.writeInt(1);
                    bundle.writeToParcel(request, Stub.defaultCode);
                    // A null listener goes out as a null binder.
                    request.writeStrongBinder(callbackStub == null ? null : callbackStub);
                    boolean transact = this.remote.transact(2, request, reply, Stub.defaultCode);
                    if (!transact) {
                        int code = Stub.defaultCode;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public final boolean setDetectMode(int mode) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.cardreader.SDKCardReader");
                    request.writeInt(mode);
                    // Unlike the other calls, this one does not keep the transact result.
                    this.remote.transact(3, request, reply, Stub.defaultCode);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public final boolean close() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.cardreader.SDKCardReader");
                    // close sends the fixed int 6 as its only argument.
                    request.writeInt(6);
                    boolean transact = this.remote.transact(4, request, reply, Stub.defaultCode);
                    boolean result = false;
                    if (!transact) {
                        int code = Stub.defaultCode;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}

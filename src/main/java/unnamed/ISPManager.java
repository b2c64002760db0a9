/*
 * Client side of a Binder interface to a remote service: the nested Proxy wraps an IBinder and
 * turns each interface method into one synchronous transaction. Each proxy call obtains a request
 * and a reply Parcel, writes the interface token and then its arguments in a fixed order, and
 * sends them under its own numeric transaction code. It then rethrows any exception the service
 * recorded in the reply and reads a return value if there is one. Both parcels are recycled in a
 * finally block. The service side must read arguments in exactly the order they are written here.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to a remote service. Every call writes the interface token
 * "com.gardazo.sp.ISPManager", and the service side must check the same token.
 */
public interface ISPManager extends IInterface {
    /**
     * Transaction code 3; the array goes out as a single length-prefixed byte array.
     */
    void sendPacket(byte[] packet) throws RemoteException;

    void sendCommand(int code, String command) throws RemoteException;

    /**
     * Transaction code 1; the only call that passes a binder object, so the service receives a
     * reference to the callback, and the only call returning an int from the reply.
     */
    int executeCommand(int code, String command, SpAidlCallback callback) throws RemoteException;

    void flush() throws RemoteException;

    /**
     * Transaction code 2; after the array it sends two ints, 0 and then length, in that order.
     */
    void write(byte[] data, int length) throws RemoteException;

    /**
     * Transaction code 8; returns the string read from the reply, which is null if the service
     * wrote null.
     */
    String getInfo() throws RemoteException;

    public static abstract class Stub extends Binder implements ISPManager {
        /**
         * Set to 0 in the static initializer below; each proxy method reads it when transact
         * returns false and then goes on to read the reply as usual.
         */
        public static final int TRANSACT_FAILED;

        static {
            TRANSACT_FAILED = 0;
        }

        public static final class Proxy implements ISPManager {
            /**
             * The binder every transaction is sent through; asBinder hands it back unchanged.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void sendPacket(byte[] packet) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token is written before any argument so the receiving side can verify
                    // the interface before it reads the payload.
                    data.writeInterfaceToken("com.gardazo.sp.ISPManager");
                    data.writeByteArray(packet);
                    if(!this.remote.transact(3, data, reply, 0)) {
                        int fallback = Stub.TRANSACT_FAILED;
                    }
                    // Turns an exception the service wrote into the reply into a throw on the
                    // caller's side, before anything else is read from the reply.
                    reply.readException();
                }
                finally {
                    // Both parcels come from the pool via obtain, so they are returned here on
                    // every path, whether the call succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void sendCommand(int code, String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sp.ISPManager");
                    data.writeInt(code);
                    data.writeString(command);
                    if(!this.remote.transact(5, data, reply, 0)) {
                        int fallback = Stub.TRANSACT_FAILED;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int executeCommand(int code, String command, SpAidlCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sp.ISPManager");
                    data.writeInt(code);
                    data.writeString(command);
                    // A null callback is sent as a null binder, which the service must accept.
                    data.writeStrongBinder(callback == null ? null : callback);
                    if(!this.remote.transact(1, data, reply, 0)) {
                        int fallback = Stub.TRANSACT_FAILED;
                    }
                    reply.readException();
                    // The int follows the exception header in the reply, so it can only be read
                    // after readException.
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sp.ISPManager");
                    if(!this.remote.transact(4, data, reply, 0)) {
                        int fallback = Stub.TRANSACT_FAILED;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void write(byte[] bytes, int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sp.ISPManager");
                    data.writeByteArray(bytes);
                    // The service must read these two ints in the same order, right after the
                    // array.
                    data.writeInt(0);
                    data.writeInt(length);
                    if(!this.remote.transact(2, data, reply, 0)) {
                        int fallback = Stub.TRANSACT_FAILED;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sp.ISPManager");
                    if(!this.remote.transact(8, data, reply, 0)) {
                        int fallback = Stub.TRANSACT_FAILED;
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}

/*
 * Defines the client side of a Binder interface for a remote service that keeps a list of card
 * numbers (PANs), with calls to check, add, remove and list them and to read or replace the list's
 * raw data. Each Proxy method follows the same steps: it writes the interface token and any
 * argument into a request Parcel, then calls transact with a fixed code. It then rethrows any
 * exception the service reported, reads one result value, and recycles both parcels. The service
 * side must use the same descriptor string, transaction codes and argument order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExceptPanInterface extends IInterface {
    /**
     * Sends the PAN with transaction code 10 and returns the service's int answer unchanged; what
     * each value means is decided by the service.
     */
    int checkPanException(String pan) throws RemoteException;

    String getEmvVersion() throws RemoteException;

    /**
     * Returns the raw list data as a byte array, which may be null if the service wrote a null
     * array.
     */
    byte[] getExceptPanData() throws RemoteException;

    /**
     * Replaces the raw list data on the service side and returns its int status.
     */
    int setExceptPanData(byte[] data) throws RemoteException;

    String getPanList() throws RemoteException;

    int getPanCount() throws RemoteException;

    String getLastPan() throws RemoteException;

    int addPan(String pan) throws RemoteException;

    /**
     * Removes by position rather than by value; the index is passed through as is, and any range
     * check happens remotely.
     */
    int removePanAt(int index) throws RemoteException;

    int removePan(String pan) throws RemoteException;

    String getPanListVersion() throws RemoteException;

    /**
     * Extends Binder so a local implementation can be handed out as an IBinder. Clients reach a
     * remote one through the nested Proxy.
     */
    abstract class Stub extends Binder implements ExceptPanInterface {
        /**
         * Flag value 0 for transact: a normal two-way call that blocks until the reply arrives.
         */
        public static final int FLAG_NONE;

        static {
            FLAG_NONE = 0;
        }

        /**
         * Client wrapper that turns each interface method into one synchronous transact call on
         * the wrapped binder.
         */
        public static final class Proxy implements ExceptPanInterface {
            /**
             * Binder of the remote service; every call goes through it and asBinder returns it.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Writes the PAN as a string. Null is allowed on the wire and reaches the service as
             * null.
             */
            @Override
            public final int checkPanException(String pan) throws RemoteException {
                // Parcels come from the shared pool and must be returned with recycle, which the
                // finally block does even when transact or reading throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The service checks this token against its own descriptor before it reads any
                    // arguments, so it must be the first thing written.
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    _data.writeString(pan);
                    // Code 10 picks checkPanException on the service side. Each method here uses
                    // its own code (getExceptPanData 1 up to getPanList 11), and renumbering any
                    // of them breaks the match with the service.
                    this.remote.transact(10, _data, _reply, 0);
                    // Must come before reading the result: if the service threw, the reply starts
                    // with the exception, and this rethrows it instead of reading it as data.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    // The reply is recycled before the request, and both are recycled on every
                    // path, so no pooled parcel is leaked.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final String getEmvVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final byte[] getExceptPanData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    // Code 1 takes no arguments beyond the token.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray reads the length prefix and the bytes; a length of -1 gives
                    // null.
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int setExceptPanData(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    // writeByteArray writes a length prefix before the bytes, and for null it
                    // writes -1 so the service can tell null apart from an empty array.
                    _data.writeByteArray(data);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final String getPanList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    this.remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int getPanCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    // Code 7 returns the count as a plain int, read after the exception check like
                    // the other int results.
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final String getLastPan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int addPan(String pan) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    _data.writeString(pan);
                    // Code 4 adds by value, while removePan uses code 5 and removePanAt uses code
                    // 8, so the two remove variants are never confused on the wire.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int removePanAt(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    // The index is sent as a raw int, so a negative value reaches the service
                    // unchanged.
                    _data.writeInt(index);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int removePan(String pan) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    _data.writeString(pan);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final String getPanListVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.emv.IExceptPANInterface");
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder rather than this object, so the caller gets the
             * same binder that every call goes through.
             */
            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}

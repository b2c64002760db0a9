/*
 * Client side of a Binder interface to a remote security service. asInterface returns the
 * in-process implementation when the binder has one, and otherwise wraps the binder in a proxy.
 * Each proxy call obtains two parcels, writes the interface token and then its arguments in a
 * fixed order, and sends a numbered transaction. It then rethrows any exception the service
 * reported, reads an int result where one is returned, and recycles both parcels. The service
 * reads fields by position, so every write order and transaction code must match its receiving
 * side.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface PosSecurity extends IInterface {
    final class ParcelWriter {
        /**
         * Writes a presence flag before the object: 1 followed by its contents, or a lone 0 for
         * null. The reader must check the flag before reading the contents.
         */
        public static void writeParcelable(Parcel dest, Parcelable value) {
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, 0);
            } else {
                dest.writeInt(0);
            }
        }
    }
    int computeMac(int param1, int param2, byte[] param3, Binder param4) throws RemoteException;
    int runCommand(int param1, PinKeyData param2, Binder param3) throws RemoteException;
    int invokeWithParams(PedKeyInfo param1, PedKcvInfo param2) throws RemoteException;
    int encryptBlock(int param1, int param2, byte[] param3, byte[] param4, PedKcvInfo param5) throws RemoteException;
    int cancelOperation(int param1, Binder param2) throws RemoteException;
    void registerCallback(CardReaderBridge.Callback param1) throws RemoteException;

    static abstract class PosSecurityStub extends Binder implements PosSecurity {
        public static PosSecurity asInterface(IBinder binder) {

            if (binder == null) {
                return null;
            }

            // This returns an object only when the binder was created in this process for the same
            // descriptor. Calls then go straight to that object without parceling; the instanceof
            // check guards against a different type registered under the token.
            IInterface local = binder.queryLocalInterface("com.pos.sdk.security.IPosSecurity");

            if (local != null && local instanceof PosSecurity) {

                return (PosSecurity) local;
            }

            return new PosSecurityProxy(binder);
        }

        public static final class PosSecurityProxy implements PosSecurity {
            public final IBinder remote;

            public PosSecurityProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final int invokeWithParams(PedKeyInfo apduCommand, PedKcvInfo algorithmParams) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");

                            ParcelWriter.writeParcelable(data, apduCommand);
                            ParcelWriter.writeParcelable(data, algorithmParams);

                            remote.transact(4, data, reply, 0);

                            // readException must come before readInt. It consumes the reply's
                            // status header and throws if the service reported an exception, so
                            // reading the int first would misread the reply.
                            reply.readException();
                            return reply.readInt();

                        } finally {
                            // Recycling in finally returns both parcels to the pool whether or not
                            // the call threw.
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (Throwable t) {
                        throw rethrowUnchecked(t);
                    }
            }

            @Override
            public final int encryptBlock(int algorithm, int input, byte[] output, byte[] status, PedKcvInfo callback) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    dataParcel.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");

                    dataParcel.writeInt(algorithm);
                    dataParcel.writeInt(input);
                    // The two constant 16 values sit between the ints and the arrays. Because the
                    // receiver reads positionally, inserting or reordering any write shifts every
                    // later field.
                    dataParcel.writeInt(16);
                    dataParcel.writeInt(16);

                    dataParcel.writeByteArray(output);
                    dataParcel.writeByteArray(status);

                    ParcelWriter.writeParcelable(dataParcel, callback);

                    this.remote.transact(84, dataParcel, replyParcel, 0);

                    replyParcel.readException();

                    return replyParcel.readInt();

                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public final int runCommand(int command, PinKeyData pinKeyData, Binder binder) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    dataParcel.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");

                    dataParcel.writeInt(command);
                    // The constant 0, 30000 and string block is the same one written by computeMac
                    // and cancelOperation, in the same order.
                    dataParcel.writeInt(0);
                    dataParcel.writeInt(30000);

                    dataParcel.writeString("0,4,5,6,7,8,9,10,11,12");

                    ParcelWriter.writeParcelable(dataParcel, pinKeyData);

                    // writeStrongBinder passes the binder object itself, so the service receives a
                    // reference it can call back into.
                    dataParcel.writeStrongBinder(binder);

                    this.remote.transact(11, dataParcel, replyParcel, 0);

                    replyParcel.readException();

                    return replyParcel.readInt();

                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public final int computeMac(int algorithm, int flags, byte[] data, Binder callback) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    dataParcel.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");

                    dataParcel.writeInt(algorithm);
                    dataParcel.writeInt(flags);
                    // Here flags precedes the shared constant block, and the data array is written
                    // between the constants and the string.
                    dataParcel.writeInt(0);
                    dataParcel.writeInt(30000);

                    dataParcel.writeByteArray(data);

                    dataParcel.writeString("0,4,5,6,7,8,9,10,11,12");

                    dataParcel.writeStrongBinder(callback);

                    this.remote.transact(6, dataParcel, replyParcel, 0);

                    replyParcel.readException();

                    return replyParcel.readInt();

                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public final int cancelOperation(int operationId, Binder callback) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    dataParcel.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");

                    // The layout is the same as runCommand's, minus the parcelable.
                    dataParcel.writeInt(operationId);
                    dataParcel.writeInt(0);
                    dataParcel.writeInt(30000);

                    dataParcel.writeString("0,4,5,6,7,8,9,10,11,12");

                    dataParcel.writeStrongBinder(callback);
                    this.remote.transact(10, dataParcel, replyParcel, 0);

                    replyParcel.readException();

                    return replyParcel.readInt();

                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public final void registerCallback(CardReaderBridge.Callback sink) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();

                try {
                    dataParcel.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");
                    // writeStrongInterface sends the binder behind sink, so the service gets a
                    // live reference to the callback.
                    dataParcel.writeStrongInterface(sink);
                    this.remote.transact(1, dataParcel, replyParcel, 0);
                    // The reply carries nothing after its status header, so this void call only
                    // checks for a remote exception.
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Relies on generic erasure. At the call site T is inferred as RuntimeException, so
             * the cast is unchecked and the original throwable, checked or not, propagates
             * unchanged. The RuntimeException return type only lets callers write throw; the
             * method never returns.
             */
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
                throw (T) t;
            }
        }
    }

}
